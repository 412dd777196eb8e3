package com.prinedex.slauncher;

/**
 * Colour-space helpers of the colour pickers: hue in degrees 0..360, saturation and value in
 * percent 0..100, red, green and blue 0..255.
 */
public class AnimationFactory {

    /**
     * Writes the red, green and blue of (h, s, v) into rgb[0..2].
     */
    public static void hsvToRgb(int h, int s, int v, int[] rgb) {
        float hue = ((h % 360) + 360) % 360 / 60f;
        float sat = Math.max(0, Math.min(100, s)) / 100f;
        float val = Math.max(0, Math.min(100, v)) / 100f;
        int sector = (int) Math.floor(hue);
        float f = hue - sector;
        float p = val * (1 - sat);
        float q = val * (1 - sat * f);
        float t = val * (1 - sat * (1 - f));
        float r, g, b;
        switch (sector) {
        case 0: r = val; g = t; b = p; break;
        case 1: r = q; g = val; b = p; break;
        case 2: r = p; g = val; b = t; break;
        case 3: r = p; g = q; b = val; break;
        case 4: r = t; g = p; b = val; break;
        default: r = val; g = p; b = q; break;
        }
        rgb[0] = Math.round(r * 255);
        rgb[1] = Math.round(g * 255);
        rgb[2] = Math.round(b * 255);
    }

    /**
     * Writes the hue, saturation and value of (r, g, b) into hsv[0..2].
     */
    public static void rgbToHsv(int r, int g, int b, int[] hsv) {
        int max = Math.max(r, Math.max(g, b));
        int min = Math.min(r, Math.min(g, b));
        int delta = max - min;
        float hue;
        if (delta == 0) {
            hue = 0;
        } else if (max == r) {
            hue = 60f * (((float) (g - b) / delta) % 6);
        } else if (max == g) {
            hue = 60f * (((float) (b - r) / delta) + 2);
        } else {
            hue = 60f * (((float) (r - g) / delta) + 4);
        }
        if (hue < 0) {
            hue += 360;
        }
        hsv[0] = Math.round(hue) % 360;
        hsv[1] = max == 0 ? 0 : Math.round(100f * delta / max);
        hsv[2] = Math.round(100f * max / 255);
    }
}
