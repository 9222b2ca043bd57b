/*
 * Declares only an empty main method, which does nothing when run.
 */
package brameza.common.utils;

public class Snippet {

    public static void main(String[] args) {
    }

}
