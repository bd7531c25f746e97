/*
 * Event posted on EventBus that carries one untyped message, such as the "scroll" string sent from
 * the home screen.
 */
package com.garrolia.topline.components.home.event;

public class HomeEvent {
    private Object message;

    public HomeEvent(Object msg) {
        this.message = msg;
    }
}
