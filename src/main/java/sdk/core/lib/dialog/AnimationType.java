/*
 * Its only constant is Fadein, which is passed to setAnimation.
 */
package sdk.core.lib.dialog;

/** How an AlertDialogBuilder dialog comes in. */
public enum AnimationType {
    Fadein
}
