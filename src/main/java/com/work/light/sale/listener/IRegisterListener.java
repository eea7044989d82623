/*
 * Register callbacks: a String value on success, an int status and a message on failure.
 */
package com.work.light.sale.listener;

public interface IRegisterListener{
    void onRegisterSuccess(String value);
    void onRegisterFailure(int status,String message);
}
