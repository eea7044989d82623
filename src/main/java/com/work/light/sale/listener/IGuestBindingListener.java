/*
 * Guest binding callbacks: a String value on success, an int status and a message on failure.
 */
package com.work.light.sale.listener;

public interface IGuestBindingListener{
    void onGuestBindingSuccess(String value);
    void onGuestBindingFailure(int status,String message);
}
