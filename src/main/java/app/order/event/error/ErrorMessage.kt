/*
 * Holds one message string; as a plain class it compares by identity.
 */
package app.order.event.error

class ErrorMessage(val message: String)
