/*
 * Declares a message type with no fields, methods or constructors.
 */
package cybedor.message;

public class ACLMessage {
    
}
