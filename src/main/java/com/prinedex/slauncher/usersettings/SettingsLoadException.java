/*
 * Exception for settings load failures that carries either an int error code or a wrapped cause,
 * and describeError maps these to a message.
 */
package com.prinedex.slauncher.usersettings;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class SettingsLoadException extends Exception {
    /**
     * -1 means no error code; the cause constructor leaves it at -1.
     */
    private int errorCode = -1;
    private Exception cause;

    public SettingsLoadException(int errorCode) {
        this.errorCode = errorCode;
    }

    public SettingsLoadException(Exception cause) {
        super(cause);
        this.cause = cause;
    }

    public String describeError() {
        String result = null;

        // A set error code takes priority over any cause. FileNotFoundException is checked inside
        // the IOException branch to get its own message, and causes of other types return null.
        if (errorCode != -1) {
            result = "something";
        } else if (cause instanceof ParserConfigurationException) {
            result = "";
        } else if (cause instanceof SAXException) {
            result = "";
        } else if (cause instanceof IOException) {
            if (cause instanceof FileNotFoundException) {
                result = "파일을 찾지 못함";
            } else {
                result = "파일처리 중 에러";
            }
        }

        return result;
    }
}
