/*
 * Carries one type string; setMessage and setType write the same field, so the last call wins.
 */
package sdk.core.lib.event.model;

/** An event posted on the EventBus when a screen finishes a step, e.g. "bind_finish". */
public class EventMessage {
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    public void setMessage(String message) {
        setType(message);
    }
}
