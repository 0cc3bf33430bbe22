package common;

public class LocationUtils {
    private static final int RADIUS_OF_EARTH = 6371; // 지구 반경(km)

    /* Haversine Formula를 이용해 직선 거리 계산(M)
     * lat1 → 위치1의 위도      lng1 → 위치1의 경도
     * lat2 → 위치2의 위도      lng2 → 위치2의 경도
     * */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        // 위도, 경도를 Radian 값으로 환산
        Double latDistance = Math.toRadians(lat2 - lat1);
        Double lngDistance = Math.toRadians(lng2 - lng1);

        // Haversine 적용
        double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(lngDistance / 2) * Math.sin(lngDistance / 2);
        Double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        // c is the central angle in radians; one degree of latitude gives about 111,195 m.
        Double distance = RADIUS_OF_EARTH * c * 1000; // Distance in m

        // The square root of the square is the absolute value, and distance is already
        // non-negative since c lies in [0, π].
        return Math.sqrt(Math.pow(distance, 2)); // 직선 거리(M)
    }
}
