package tv.sybedor.mediaapp_launcher.common;

/**
 * A view that the screen shows and hides.
 */
public interface IFragmentView {
    void show();

    void hide();

    String getTag();

    boolean processKeyUp(int keyCode);
}
