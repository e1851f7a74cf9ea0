/*
 * Groups everything shown for one job card: the Booking header, the vehicle and service centre,
 * booked services, products and packages as ServiceType lists, check points and image strings,
 * suggestions from both customer and centre, and two Mechanic records for mechanic and supervisor.
 * Every list starts empty rather than null.
 */
package com.app.smartgarage.entity;

import com.android.foundation.FNEntityObject;

import java.util.ArrayList;

public class JobCardDetail extends FNEntityObject {

    public ArrayList<ServiceType> bookingService = new ArrayList<>();
    public ArrayList<ServiceType> bookingProduct = new ArrayList<>();
    public ArrayList<String> checkPoint = new ArrayList<>();
    public ArrayList<String> bookingImage = new ArrayList<>();
    public Booking bookingHeader;
    public ArrayList<Suggestion> customerSuggestions = new ArrayList<>();
    public ArrayList<Suggestion> serviceCentreSuggestions = new ArrayList<>();
    public Vehicle vehicleDetail;
    public ServiceCenter serviceCentreDetails;
    public ArrayList<ServiceType> servicePackages = new ArrayList<>();
    public Mechanic mechanic;
    public Mechanic supervisor;

    @Override
    public Object primaryKey() {
        return null;
    }
}
