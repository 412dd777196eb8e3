/*
 * Holds a literal token taken from the action syntax and returns it as a long, float, boolean or
 * string. parse keeps the text up to the first comma or closing parenthesis. The is* checks let
 * callers test whether a typed view will parse before they compute it.
 */
package com.prinedex.theme.sskin.action;

import com.prinedex.theme.sskin.liveback2.LivebackDebug;

class ConstFunction extends Function {
    /**
     * Raw literal text, set by parse; a leading 0x marks hexadecimal for the long views.
     */
    protected String text;

    public long asLong() {
        // Hex literals are narrowed to 32 bits here, unlike computeLong
        if(text.indexOf("0x") == 0) {
            // Example: 0xFFFFFFFF parses to 4294967295, and the int cast turns it into -1.
            return (int)Long.parseLong(text.substring("0x".length()),16);
        } else {
            return Long.parseLong(text);
        }
    }

    public String getText() {
        return text;
    }

    public boolean asBoolean() {
        return Boolean.parseBoolean(text);
    }

    public float asFloat() {
        return Float.parseFloat(text);
    }

    /**
     * Accepts the same forms as computeLong, including hex digits after 0x, without keeping the
     * value.
     */
    public boolean isLong() {
        boolean ok = false;
        try {
            if(text.indexOf("0x") == 0) {
                Long.parseLong(text.substring("0x".length()),16);
            } else {
                Long.parseLong(text);
            }
            ok = true;
        } catch(NumberFormatException ignore) {}
        return ok;
    }

    public boolean isFloat() {
        boolean ok = false;
        try {
            Float.parseFloat(text);
            ok = true;
        } catch(NumberFormatException ignore) {}
        return ok;
    }

    public boolean isBoolean() {
        // Requires an exact lowercase match, so True is rejected even though Boolean.parseBoolean
        // would accept it.
        return (text.equals("true") || text.equals("false"));
    }

    @Override
    protected boolean parse(StringBuffer syntax) {
        boolean ok = true;
        LivebackDebug.debugComponent("[ConstFunction.parse]syntax=" + syntax);
        // Example: for "12,5)" the comma is at 2 and the parenthesis at 4, so text becomes 12; the
        // syntax buffer itself is left unchanged.
        int comma = syntax.indexOf(",");
        int parenthesis = syntax.indexOf(")");
        if(comma < 0 && parenthesis < 0) {
            text = syntax.substring(0);
            return ok;
        } else if(comma > 0 && parenthesis > 0) {
            if(parenthesis < comma) {
                text = syntax.substring(0,parenthesis);
                return ok;
            }
            if(comma < parenthesis) {
                text = syntax.substring(0,comma);
                return ok;
            }
        } else if(comma < 0 && parenthesis > 0) {
            text = syntax.substring(0,parenthesis);
            return ok;
        } else if(comma > 0 && parenthesis < 0) {
            text = syntax.substring(0,comma);
            return ok;
        }
        return false;
    }

    @Override
    protected boolean computeBoolean(ActionHost host) {
        // Any text other than true, in any letter case, yields false.
        return Boolean.parseBoolean(text);
    }

    @Override
    protected long computeLong(ActionHost host) {
        if(text.indexOf("0x") == 0) {
            return Long.parseLong(text.substring("0x".length()),16);
        } else {
            return Long.parseLong(text);
        }
    }

    @Override
    protected String computeString(ActionHost host) {
        return text;
    }

    @Override
    protected void execute(ActionHost host) throws IllegalAccessException {
        // A constant has no action to perform.
        throw new IllegalAccessException();
    }

    @Override
    protected float computeFloat(ActionHost host) {
        return Float.parseFloat(text);
    }
}
