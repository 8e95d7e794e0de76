package com.telvator.fuelprices.Model;

/**
 * The body that IGoogleAPIService.getNearByPlaces returns. Nothing reads a member of it yet.
 */
public class MyPlaces {
}
