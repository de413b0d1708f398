// Stands in for the IDE's API.
package com.intellij.icons;

import javax.swing.*;

public class AllIcons {
  public static class Debugger {
    public static final Icon Db_verified_breakpoint = new ImageIcon();
    public static final Icon Db_invalid_breakpoint = new ImageIcon();
  }
}
