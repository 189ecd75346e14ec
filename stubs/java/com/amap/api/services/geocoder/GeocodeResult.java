/*
 * Stand-in for the AMap search SDK's geocode result: only the type of the listener's callback (no
 * caller asks for a forward geocode).
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
