/*
 * A user's vehicle with brand and model, registration and insurance data, due flags and FAQs. Its
 * helpers turn raw fields into display strings, falling back to "", "0" or "-" when values are
 * missing. primaryKey returns the inherited primaryKey field rather than id.
 */
package com.app.smartgarage.entity;

import com.android.foundation.FNEntityObject;

import java.util.ArrayList;

public class Vehicle extends FNEntityObject {
    public Long id;
    public Brand brand;
    public Brand model;
    public int engineCc;
    public String purchasedOn;
    public String insurancePolicyNumber;
    public String pollutionExpiryDate;
    public String insuranceExpiryDate;
    public String nextServiceDate;
    public String rcNumber;
    public String vehicleNo;
    public String imageUrl;
    public boolean isElectric;
    public ArrayList<FAQ> faqArray = new ArrayList<>();
    public String odometer;
    public boolean isInsuranceDue;
    public boolean isServiceDue;
    public boolean isPollutionDue;
    public String chasisNumber;
    public String insuranceCompany;

    @Override
    public Object primaryKey() {
        return primaryKey;
    }

    public String odometerReading(){
        return isEmptyStr(odometer)?"0":odometer;
    }

    /**
     * Needs both brand and model to be set, and joins their names with ", ".
     */
    public String displayName() {
        return brand.name + ", " + model.name;
    }

    public String purchasedOn() {
        if (isEmptyStr(purchasedOn)) {
            return "";
        }
        return purchasedOn;
    }

    public String insuranceExpiryDate() {
        if (isEmptyStr(insuranceExpiryDate)) {
            return "";
        }
        return insuranceExpiryDate;
    }

    public String pollutionExpiryDate() {
        if (isEmptyStr(pollutionExpiryDate)) {
            return "";
        }
        return pollutionExpiryDate;
    }

    public String nextServiceDate() {
        if (isEmptyStr(nextServiceDate)) {
            return "";
        }
        return nextServiceDate;
    }

    /**
     * A zero engineCc shows "-"; otherwise the number gets a unit. For example, 150 on a petrol
     * vehicle gives "150CC" and 1200 on an electric one gives "1200Watt".
     */
    public String engineCC() {
        return engineCc == 0 ? "-" : engineCc + (isElectric ? "Watt" : "CC");
    }

    public String type() {
        return isElectric ? "Electric" : "Petrol";
    }
/**
 * True when any of the service, pollution or insurance due flags is set.
 */
public boolean showWarningIcon() {
        return isServiceDue || isPollutionDue || isInsuranceDue;
}
}
