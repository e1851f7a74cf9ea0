/*
 * A plain holder for a camera id and its endpoint, with no base class.
 */
package com.app.smartgarage.entity;

public class EOCamera {

    public String id;
    public String endpoint;

}
