/*
 * Holds one booking: its identifiers, date, status, cancel flag, duration, currency, price
 * figures, and the booked services and staff. Every field except status is read only through
 * getters. status changes through setStatus, which the Kotlin extension setStatusCancelled uses to
 * mark a booking cancelled. Nothing here checks that the figures agree with each other.
 */
package com.ralvevex.app13828.model.history.appointment.appointmentmodel;

import com.ralvevex.app13828.model.history.appointment.AppointmentService;
import com.ralvevex.app13828.model.history.appointment.AppointmentStaff;
import com.ralvevex.app13828.model.settings.Currency;

import org.joda.time.LocalDateTime;

import java.util.List;

/**
 * A booking of the user. bookingInfoId opens its details, referenceNumber declines it; duration is
 * in minutes and the amounts are in currency.
 */
public class AppointmentModel {

    private int bookingId;
    private int bookingInfoId;
    private String referenceNumber;
    /**
     * Joda LocalDateTime carries no time zone, so this is the wall-clock date and time as given.
     */
    private LocalDateTime bookingDate;
    /**
     * The only mutable field; see setStatus.
     */
    private AppointmentStatus status;
    private boolean isAbleToCancel;
    private int duration;
    private Currency currency;
    private double price;
    private double deposit;
    private double discount;
    /**
     * Neither list has an initializer, so both stay null until filled, and callers of the getters
     * must allow for that.
     */
    private List<AppointmentService> appointmentServices;
    private List<AppointmentStaff> appointmentStaffs;

    public int getBookingId() {
        return bookingId;
    }

    public int getBookingInfoId() {
        return bookingInfoId;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public LocalDateTime getBookingDate() {
        return bookingDate;
    }

    public AppointmentStatus getStatus() {
        return status;
    }

    /**
     * Accepts any status, including a move from CANCELED or COMPLETED back to BOOKED, because no
     * transition is checked.
     */
    public void setStatus(AppointmentStatus status) {
        this.status = status;
    }

    /**
     * False once the cancellation window before the visit has passed.
     */
    public boolean isAbleToCancel() {
        return isAbleToCancel;
    }

    public int getDuration() {
        return duration;
    }

    public Currency getCurrency() {
        return currency;
    }

    public double getPrice() {
        return price;
    }

    public double getDeposit() {
        return deposit;
    }

    public double getDiscount() {
        return discount;
    }

    public List<AppointmentService> getAppointmentServices() {
        return appointmentServices;
    }

    public List<AppointmentStaff> getAppointmentStaffs() {
        return appointmentStaffs;
    }
}
