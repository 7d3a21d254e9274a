/*
 * Stand-in for the AMap (Gaode) search SDK: places come from the small list in PlaceList, routes are
 * the great-circle distance between two points; answers arrive on the main thread.
 */
package com.amap.api.services.geocoder;

/** The answer of a reverse geocode, which the app never asks for. */
public class RegeocodeResult {
}
