/*
 * Event with no fields; receivers react to its type alone.
 */
package groupbuy.dywl.com.myapplication.model.messageEvent;

public class OrderDetailsEvent {
}
