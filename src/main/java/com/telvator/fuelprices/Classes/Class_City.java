/*
 * Plain data holder for one city row, built whole through the four-argument constructor or field
 * by field through the setters.
 */
package com.telvator.fuelprices.Classes;

/**
 * One row of the city table: the city, its state, and whether it is a favourite (1) or not (0).
 */
public class Class_City {
    /**
     * favourite is an int holding 1 or 0, the same flag SearchActivity writes through
     * updateCityFav.
     */
    int id, favourite;
    String city, state;

    public Class_City() {}

    public Class_City(int id, String city, String state, int favourite) {
        this.id = id;
        this.city = city;
        this.state = state;
        this.favourite = favourite;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getFavourite() {
        return favourite;
    }

    public void setFavourite(int favourite) {
        this.favourite = favourite;
    }
}
