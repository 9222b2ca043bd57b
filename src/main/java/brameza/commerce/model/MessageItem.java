/*
 * Public mutable fields with no accessors, so any code can write them directly.
 */
package brameza.commerce.model;

/** A message category: its page (type) and its names. */
public class MessageItem {
    public String type;
    public String nameCn;
    public String nameEn;
}
