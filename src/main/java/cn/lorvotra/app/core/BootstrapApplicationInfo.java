/*
 * Serializable flag recording whether an update prompt was shown; it starts false, and only
 * setHasVersionUpdatedPrompted changes it.
 */
package cn.lorvotra.app.core;

import java.io.Serializable;

public class BootstrapApplicationInfo implements Serializable {
  private static final long serialVersionUID = 8771167151653331418L;

  /** 版本是否已经提示过更新 */
  private boolean hasVersionUpdatedPrompted = false;

  public boolean hasVersionUpdatedPrompted() {
    return hasVersionUpdatedPrompted;
  }

  public void setHasVersionUpdatedPrompted(boolean hasVersionUpdatedPrompt) {
    this.hasVersionUpdatedPrompted = hasVersionUpdatedPrompt;
  }
}
