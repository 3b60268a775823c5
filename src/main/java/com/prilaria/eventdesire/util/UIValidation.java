/*
 * For an optional field, empty input returns "success"; input must not be null, since isEmpty is
 * called on it first.
 */
package com.prilaria.eventdesire.util;

/**
 * Field checks for the forms. Each returns "success" or the message the field shows.
 */
public class UIValidation {

    public static String mobileValidate(String mobile, boolean required) {
        if (mobile.isEmpty()) {
            return required ? "Please fill mobile number" : "success";
        }
        // matches must cover the whole string, so "123456789" and "12345 67890" both fail; only
        // exactly ten digits 0-9 pass.
        if (!mobile.matches("[0-9]{10}")) {
            return "Mobile number must be 10 digits";
        }
        return "success";
    }

    public static String passwordValidate(String password, boolean required) {
        if (password.isEmpty()) {
            return required ? "Please fill password" : "success";
        }
        if (password.length() < 6) {
            return "Password must be at least 6 characters";
        }
        return "success";
    }

    public static String confirmPasswordValidate(String confirm, String password, boolean required) {
        if (confirm.isEmpty()) {
            return required ? "Please confirm password" : "success";
        }
        // The comparison is exact and case-sensitive.
        if (!confirm.equals(password)) {
            return "Passwords do not match";
        }
        return "success";
    }
}
