package dialog;

/**
 * Receives the clicks on the three buttons of the confirm dialog.
 */
public interface ConfirmPresenter {
    /**
     * Implementers supply all three handlers, even as empty bodies.
     */
    void onButton1Click();

    void onButton2Click();

    void onButton3Click();
}
