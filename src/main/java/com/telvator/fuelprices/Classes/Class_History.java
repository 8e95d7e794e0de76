/*
 * Mutable holder for one date's fuel rates in one city. It holds the fuel name, rate and change
 * for each of petrol, diesel and CNG, all kept as plain strings. There are three ways to build
 * one: the empty constructor, which leaves every field null for the setters to fill; the
 * eight-argument constructor, which leaves the three CNG fields null; and the eleven-argument
 * constructor, which sets them all.
 */
package com.telvator.fuelprices.Classes;

public class Class_History {
    /**
     * Package-private, so code in this package can read or write the fields without the accessors.
     * Values are stored exactly as given, with no parsing, trimming or null checks.
     */
    String date,city,fuel_petrol,petrol_rate,petrol_change,fuel_diesel,diesel_rate,diesel_change,fuel_cng,cng_rate,cng_change;
    public String getDate() {
        return date;
    }
    public Class_History(){}
    public void setDate(String date) {
        this.date = date;
    }
    /**
     * Suits a city with no CNG row: fuel_cng, cng_rate and cng_change stay null until their
     * setters are called.
     */
    public Class_History(String date, String city, String fuel_petrol, String petrol_rate, String petrol_change, String fuel_diesel, String diesel_rate, String diesel_change) {
        this.date = date;
        this.city = city;
        this.fuel_petrol = fuel_petrol;
        this.petrol_rate = petrol_rate;
        this.petrol_change = petrol_change;
        this.fuel_diesel = fuel_diesel;
        this.diesel_rate = diesel_rate;
        this.diesel_change = diesel_change;
    }

    public String getCity() {
        return city;
    }
    /**
     * Argument order matters because every parameter is a String, so swapping a rate with its
     * change still compiles. The order is date, city, then name, rate and change for petrol,
     * diesel and CNG in turn.
     */
    public Class_History(String date, String city, String fuel_petrol, String petrol_rate, String petrol_change, String fuel_diesel, String diesel_rate, String diesel_change, String fuel_cng, String cng_rate, String cng_change) {
        this.date = date;
        this.city = city;
        this.fuel_petrol = fuel_petrol;
        this.petrol_rate = petrol_rate;
        this.petrol_change = petrol_change;
        this.fuel_diesel = fuel_diesel;
        this.diesel_rate = diesel_rate;
        this.diesel_change = diesel_change;
        this.fuel_cng = fuel_cng;
        this.cng_rate = cng_rate;
        this.cng_change = cng_change;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getFuel_petrol() {
        return fuel_petrol;
    }

    public void setFuel_petrol(String fuel_petrol) {
        this.fuel_petrol = fuel_petrol;
    }

    public String getPetrol_rate() {
        return petrol_rate;
    }

    public void setPetrol_rate(String petrol_rate) {
        this.petrol_rate = petrol_rate;
    }

    public String getPetrol_change() {
        return petrol_change;
    }

    public void setPetrol_change(String petrol_change) {
        this.petrol_change = petrol_change;
    }

    public String getFuel_diesel() {
        return fuel_diesel;
    }

    public void setFuel_diesel(String fuel_diesel) {
        this.fuel_diesel = fuel_diesel;
    }

    public String getDiesel_rate() {
        return diesel_rate;
    }

    public void setDiesel_rate(String diesel_rate) {
        this.diesel_rate = diesel_rate;
    }

    public String getDiesel_change() {
        return diesel_change;
    }

    public void setDiesel_change(String diesel_change) {
        this.diesel_change = diesel_change;
    }

    public String getFuel_cng() {
        return fuel_cng;
    }

    public void setFuel_cng(String fuel_cng) {
        this.fuel_cng = fuel_cng;
    }

    public String getCng_rate() {
        return cng_rate;
    }

    public void setCng_rate(String cng_rate) {
        this.cng_rate = cng_rate;
    }

    /**
     * Returns null for an object built by the eight-argument or empty constructor, unless
     * setCng_change has been called.
     */
    public String getCng_change() {
        return cng_change;
    }

    public void setCng_change(String cng_change) {
        this.cng_change = cng_change;
    }
}
