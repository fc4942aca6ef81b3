/*
 * Projection core behind com.zalrotix.map.data.RotatedMapBox.
 *
 * Two states: the live one (changed by the setters) and the draw one
 * (a copy taken by nativePrepareForDrawMap). Mode 2 reads the draw state,
 * any other mode the live one.
 */
#include <jni.h>
#include <math.h>

#define M_PER_DEG_LAT 110540.0
#define M_PER_DEG_LON 111320.0 /* at the equator, times cos(lat0) */
#define DEG_TO_RAD (3.14159265358979323846 / 180.0)

typedef struct {
    double lat, lon;        /* centre */
    float zoom;
    float min_zoom, max_zoom;
    int min_set, max_set;   /* 1 once min/max zoom has been given */
    float rotation;         /* degrees, clockwise on screen, not normalised */
    float density;
    int width, height;      /* pixels */
} MapState;

/* Density starts at 1 so px/m is never 0 before nativeSetDensity. */
static MapState live_state = { 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0 };
static MapState draw_state = { 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0 };

static MapState *pick_state(jint mode)
{
    return mode == 2 ? &draw_state : &live_state;
}

static double pix_per_meter(const MapState *s)
{
    return (double) s->zoom * s->density / 2.0;
}

static float clamp_zoom(const MapState *s, float z)
{
    if (s->min_set && z < s->min_zoom)
        z = s->min_zoom;
    if (s->max_set && z > s->max_zoom)
        z = s->max_zoom;
    return z;
}

/* (lat, lon) -> screen (x, y); rotate != 0 applies the rotation. */
static void project(const MapState *s, double lat, double lon, int rotate,
                    double *x, double *y)
{
    double ppm = pix_per_meter(s);
    double east = (lon - s->lon) * M_PER_DEG_LON * cos(s->lat * DEG_TO_RAD);
    double north = (lat - s->lat) * M_PER_DEG_LAT;
    double dx = east * ppm;
    double dy = -north * ppm;

    if (rotate) {
        double r = s->rotation * DEG_TO_RAD;
        double c = cos(r), sn = sin(r);
        double rx = dx * c - dy * sn;
        double ry = dx * sn + dy * c;
        dx = rx;
        dy = ry;
    }
    *x = s->width / 2.0 + dx;
    *y = s->height / 2.0 + dy;
}

/* Screen (x, y) -> (lat, lon); exact inverse of project with rotation. */
static void unproject(const MapState *s, double x, double y,
                      double *lat, double *lon)
{
    double ppm = pix_per_meter(s);
    double r = s->rotation * DEG_TO_RAD;
    double c = cos(r), sn = sin(r);
    double rx = x - s->width / 2.0;
    double ry = y - s->height / 2.0;
    /* turn back counter-clockwise */
    double dx = rx * c + ry * sn;
    double dy = -rx * sn + ry * c;
    double coslat = cos(s->lat * DEG_TO_RAD);

    *lat = s->lat + (-dy / ppm) / M_PER_DEG_LAT;
    *lon = s->lon + (dx / ppm) / (M_PER_DEG_LON * coslat);
}

static jfloatArray make_floats(JNIEnv *env, const float *v, jsize n)
{
    jfloatArray arr = (*env)->NewFloatArray(env, n);
    if (arr != NULL)
        (*env)->SetFloatArrayRegion(env, arr, 0, n, v);
    return arr;
}

static jdoubleArray make_doubles(JNIEnv *env, const double *v, jsize n)
{
    jdoubleArray arr = (*env)->NewDoubleArray(env, n);
    if (arr != NULL)
        (*env)->SetDoubleArrayRegion(env, arr, 0, n, v);
    return arr;
}

static jfloatArray point_array(JNIEnv *env, jdouble lat, jdouble lon,
                               jint mode, int rotate)
{
    double x, y;
    float v[2];
    project(pick_state(mode), lat, lon, rotate, &x, &y);
    v[0] = (float) x;
    v[1] = (float) y;
    return make_floats(env, v, 2);
}

/* Returns [minX, minY, maxX, maxY] of the four projected corners. */
static jfloatArray rect_array(JNIEnv *env, jdouble latmin, jdouble latmax,
                              jdouble lonmin, jdouble lonmax, jint mode)
{
    const MapState *s = pick_state(mode);
    double lats[2] = { latmin, latmax };
    double lons[2] = { lonmin, lonmax };
    double minx = 0, miny = 0, maxx = 0, maxy = 0;
    float v[4];
    int i, j;

    for (i = 0; i < 2; i++) {
        for (j = 0; j < 2; j++) {
            double x, y;
            project(s, lats[i], lons[j], 1, &x, &y);
            if ((i == 0 && j == 0) || x < minx) minx = x;
            if ((i == 0 && j == 0) || x > maxx) maxx = x;
            if ((i == 0 && j == 0) || y < miny) miny = y;
            if ((i == 0 && j == 0) || y > maxy) maxy = y;
        }
    }
    v[0] = (float) minx;
    v[1] = (float) miny;
    v[2] = (float) maxx;
    v[3] = (float) maxy;
    return make_floats(env, v, 4);
}

/* Returns [lon, lat] under screen point (x, y). */
static jdoubleArray latlon_array(JNIEnv *env, jfloat x, jfloat y, jint mode)
{
    double v[2];
    unproject(pick_state(mode), x, y, &v[1], &v[0]);
    return make_doubles(env, v, 2);
}

/* ---- JNI entry points ---- */

JNIEXPORT void JNICALL
Java_com_zalrotix_map_data_RotatedMapBox_nativeInitParam(JNIEnv *env, jobject thiz,
        jdouble lat, jdouble lon, jfloat zoom)
{
    live_state.lat = lat;
    live_state.lon = lon;
    live_state.zoom = zoom;
}

JNIEXPORT jfloatArray JNICALL
Java_com_zalrotix_map_data_RotatedMapBox_nativeGetScreenDrawPoint(JNIEnv *env, jobject thiz,
        jdouble lat, jdouble lon, jint mode)
{
    return point_array(env, lat, lon, mode, 1);
}

JNIEXPORT void JNICALL
Java_com_zalrotix_map_data_RotatedMapBox_nativePrepareForDrawMap(JNIEnv *env, jobject thiz)
{
    draw_state = live_state;
}

JNIEXPORT void JNICALL
Java_com_zalrotix_map_data_RotatedMapBox_nativeSetDensity(JNIEnv *env, jobject thiz,
        jfloat density)
{
    live_state.density = density;
}

JNIEXPORT jfloat JNICALL
Java_com_zalrotix_map_data_RotatedMapBox_nativeGetMapZoom(JNIEnv *env, jobject thiz,
        jint mode)
{
    return pick_state(mode)->zoom;
}

JNIEXPORT jfloat JNICALL
Java_com_zalrotix_map_data_RotatedMapBox_nativeGetMapRotate(JNIEnv *env, jobject thiz)
{
    return live_state.rotation;
}

JNIEXPORT void JNICALL
Java_com_zalrotix_map_data_RotatedMapBox_nativeSetMapZoom(JNIEnv *env, jobject thiz,
        jfloat zoom)
{
    live_state.zoom = clamp_zoom(&live_state, zoom);
}

JNIEXPORT jboolean JNICALL
Java_com_zalrotix_map_data_RotatedMapBox_nativeCheckLogoOrNameShowLevel(JNIEnv *env,
        jobject thiz, jint level, jint mode)
{
    const MapState *s = pick_state(mode);
    double lo = s->min_set ? s->min_zoom : 0.0;
    double hi = s->max_set ? s->max_zoom : 0.0;
    return s->zoom >= lo + level * (hi - lo) / 3.0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL
Java_com_zalrotix_map_data_RotatedMapBox_nativeSetPixelWidthHeight(JNIEnv *env, jobject thiz,
        jint width, jint height)
{
    live_state.width = width;
    live_state.height = height;
}

JNIEXPORT jfloat JNICALL
Java_com_zalrotix_map_data_RotatedMapBox_nativeGetScreenPixFromMeters(JNIEnv *env,
        jobject thiz, jfloat meters, jint mode)
{
    return (jfloat) (meters * pix_per_meter(pick_state(mode)));
}

JNIEXPORT jfloatArray JNICALL
Java_com_zalrotix_map_data_RotatedMapBox_nativeGetMapPixPoint(JNIEnv *env, jobject thiz,
        jdouble lat, jdouble lon, jint mode)
{
    return point_array(env, lat, lon, mode, 1);
}

JNIEXPORT jfloatArray JNICALL
Java_com_zalrotix_map_data_RotatedMapBox_nativeGetMapPixPointNoRotate(JNIEnv *env,
        jobject thiz, jdouble lat, jdouble lon, jint mode)
{
    return point_array(env, lat, lon, mode, 0);
}

JNIEXPORT jfloatArray JNICALL
Java_com_zalrotix_map_data_RotatedMapBox_nativeGetMapPixRect(JNIEnv *env, jobject thiz,
        jdouble latmin, jdouble latmax, jdouble lonmin, jdouble lonmax, jint mode)
{
    return rect_array(env, latmin, latmax, lonmin, lonmax, mode);
}

JNIEXPORT jfloatArray JNICALL
Java_com_zalrotix_map_data_RotatedMapBox_nativeGetScreenDrawRect(JNIEnv *env, jobject thiz,
        jdouble latmin, jdouble latmax, jdouble lonmin, jdouble lonmax, jint mode)
{
    return rect_array(env, latmin, latmax, lonmin, lonmax, mode);
}

JNIEXPORT jdoubleArray JNICALL
Java_com_zalrotix_map_data_RotatedMapBox_nativeGetMapLatLon(JNIEnv *env, jobject thiz,
        jfloat x, jfloat y, jint mode)
{
    return latlon_array(env, x, y, mode);
}

JNIEXPORT jdoubleArray JNICALL
Java_com_zalrotix_map_data_RotatedMapBox_nativeGetMapLatLonFromScreenPoint(JNIEnv *env,
        jobject thiz, jfloat x, jfloat y, jint mode)
{
    return latlon_array(env, x, y, mode);
}

JNIEXPORT void JNICALL
Java_com_zalrotix_map_data_RotatedMapBox_nativeSetMapMinZoom(JNIEnv *env, jobject thiz,
        jfloat zoom)
{
    live_state.min_zoom = zoom;
    live_state.min_set = 1;
    live_state.zoom = clamp_zoom(&live_state, live_state.zoom);
}

JNIEXPORT void JNICALL
Java_com_zalrotix_map_data_RotatedMapBox_nativeSetMapMaxZoom(JNIEnv *env, jobject thiz,
        jfloat zoom)
{
    live_state.max_zoom = zoom;
    live_state.max_set = 1;
    live_state.zoom = clamp_zoom(&live_state, live_state.zoom);
}

/* Adds the angle; no normalisation (setMapAngleOffset relies on plain addition). */
JNIEXPORT void JNICALL
Java_com_zalrotix_map_data_RotatedMapBox_nativeSetMapRotateChanged(JNIEnv *env, jobject thiz,
        jfloat angle)
{
    live_state.rotation = live_state.rotation + angle;
}

/* The map follows the finger: the point under (w/2 - dx, h/2 - dy) becomes the centre. */
JNIEXPORT void JNICALL
Java_com_zalrotix_map_data_RotatedMapBox_nativeMoveCenterPix(JNIEnv *env, jobject thiz,
        jfloat dx, jfloat dy)
{
    double lat, lon;
    unproject(&live_state, live_state.width / 2.0 - dx, live_state.height / 2.0 - dy,
              &lat, &lon);
    live_state.lat = lat;
    live_state.lon = lon;
}

JNIEXPORT void JNICALL
Java_com_zalrotix_map_data_RotatedMapBox_nativeSetMapCenterLatLon(JNIEnv *env, jobject thiz,
        jdouble lat, jdouble lon)
{
    live_state.lat = lat;
    live_state.lon = lon;
}

/* Returns [lat, lon] of the live centre. */
JNIEXPORT jdoubleArray JNICALL
Java_com_zalrotix_map_data_RotatedMapBox_nativeGetMapCenterLatLon(JNIEnv *env, jobject thiz)
{
    double v[2];
    v[0] = live_state.lat;
    v[1] = live_state.lon;
    return make_doubles(env, v, 2);
}
