package notifications;

public abstract class ChannelSupport {
  /**
   * Called before each channel is built. The platform's channel API needs nothing set up first,
   * so there is nothing to do here.
   */
  public static void prepare() {
  }
}
