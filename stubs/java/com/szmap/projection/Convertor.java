// Stand-in for the Suzhou projection library's Convertor: WGS84 / GCJ-02 / BD09 degrees and the local SUZHOU plane (metres).
package com.szmap.projection;

import java.util.function.UnaryOperator;

public class Convertor {
    private static final Convertor INSTANCE = new Convertor();
    // SUZHOU plane: Y north / X east in metres from a WGS84 origin in central Suzhou.
    private static final double R = 6378137, LAT0 = 31.2990, LNG0 = 120.5853;
    private static final double KX = R * Math.cos(Math.toRadians(LAT0));
    // GCJ-02 (Krasovsky ellipsoid) and BD09 constants of the published formulas.
    private static final double A = 6378245.0, EE = 0.00669342162296594323, X_PI = Math.PI * 3000.0 / 180.0;

    public static Convertor getInstance() {
        return INSTANCE;
    }

    public GeoPoint fromWGS842SUZHOU(GeoPoint p) {
        return new GeoPoint(R * Math.toRadians(p.getLat() - LAT0), KX * Math.toRadians(p.getLng() - LNG0));
    }

    public GeoPoint fromSUZHOU2WGS84(GeoPoint p) {
        return new GeoPoint(LAT0 + Math.toDegrees(p.getLat() / R), LNG0 + Math.toDegrees(p.getLng() / KX));
    }

    public GeoPoint fromSUZHOU2BD09(GeoPoint p) {
        return gcjToBd(wgsToGcj(fromSUZHOU2WGS84(p)));
    }

    public GeoPoint fromBD092SUZHOU(GeoPoint p) {
        return fromWGS842SUZHOU(invert(this::wgsToGcj, invert(this::gcjToBd, p)));
    }

    /** Solves f(g) = target by fixed-point steps; the offsets vary slowly, so a few steps are exact to millimetres. */
    private static GeoPoint invert(UnaryOperator<GeoPoint> f, GeoPoint target) {
        GeoPoint g = target;
        for (int i = 0; i < 5; i++) {
            GeoPoint fg = f.apply(g);
            g = new GeoPoint(g.getLat() + target.getLat() - fg.getLat(), g.getLng() + target.getLng() - fg.getLng());
        }
        return g;
    }

    private GeoPoint wgsToGcj(GeoPoint p) {
        double x = p.getLng() - 105.0, y = p.getLat() - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + wave(x) + (20.0 * sinPi(y) + 40.0 * sinPi(y / 3.0)) * 2.0 / 3.0
                + (160.0 * sinPi(y / 12.0) + 320.0 * sinPi(y / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + wave(x) + (20.0 * sinPi(x) + 40.0 * sinPi(x / 3.0)) * 2.0 / 3.0
                + (150.0 * sinPi(x / 12.0) + 300.0 * sinPi(x / 30.0)) * 2.0 / 3.0;
        double radLat = Math.toRadians(p.getLat());
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat), sqrtMagic = Math.sqrt(magic);
        dLat = dLat * 180.0 / (A * (1 - EE) / (magic * sqrtMagic) * Math.PI);
        dLng = dLng * 180.0 / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new GeoPoint(p.getLat() + dLat, p.getLng() + dLng);
    }

    private static double wave(double x) {
        return (20.0 * sinPi(6.0 * x) + 20.0 * sinPi(2.0 * x)) * 2.0 / 3.0;
    }

    private static double sinPi(double v) {
        return Math.sin(v * Math.PI);
    }

    private GeoPoint gcjToBd(GeoPoint p) {
        double x = p.getLng(), y = p.getLat();
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return new GeoPoint(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }
}
