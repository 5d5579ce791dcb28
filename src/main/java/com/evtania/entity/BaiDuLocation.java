package com.evtania.entity;

/**
 * Reply of the reverse geocoder DeviceUtils.getLocation asks: status 0 is success, result holds the
 * address.
 */
public class BaiDuLocation {

    private int status = -1;
    private Result result;

    public boolean success() {
        return status == 0 && result != null;
    }

    @Override
    public String toString() {
        return result == null ? "" : result.formatted_address;
    }

    static class Result {
        String formatted_address;
    }
}
