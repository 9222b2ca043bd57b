/*
 * Interface fields are implicitly public static final, so these four strings act as shared
 * constants naming request kinds.
 */
package brameza.common.utils;

public interface IMethodType {
    /**
     * Get
     */
    public String Get = "GET";
    /**
     * Post
     */
    public String Post = "POST";

    public String Header = "Header";

    public String DELETE="Delete";
}
