/*
 * Installs a fixed, circular keyboard focus order on a container. An anonymous
 * FocusTraversalPolicy answers every next, previous, first, last, default and initial query from
 * the given array. The container is made a focus cycle root so that this policy governs traversal
 * inside it.
 */
package com.beltarel.lib.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Window;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;

public class UiTabIndex {

	public static void setTabIndex(JComponent parent,final JComponent[] taborder)
	{
		// taborder must hold at least one component, because index 0 and length - 1 are read
		// directly.
		FocusTraversalPolicy policy = new FocusTraversalPolicy() {
            List list = Arrays.asList(taborder);

            public Component getFirstComponent(Container focusCycleRoot) {
                return taborder[0];
            }

            public Component getLastComponent(Container focusCycleRoot) {
                return taborder[taborder.length - 1];
            }

            public Component getComponentAfter(
                Container focusCycleRoot,
                Component aComponent) {
                int index = list.indexOf(aComponent);
                // Wraps around: with three entries, Tab from index 2 gives (2 + 1) % 3 = 0. A
                // component not in the list yields index -1 and so the first entry.
                return taborder[(index + 1) % taborder.length];
            }

            public Component getComponentBefore(
                Container focusCycleRoot,
                Component aComponent) {
                int index = list.indexOf(aComponent);
                // Adding the length keeps the dividend non-negative: Shift+Tab from index 0 of
                // three gives (0 - 1 + 3) % 3 = 2.
                return taborder[(index - 1 + taborder.length)
                    % taborder.length];
            }

            public Component getDefaultComponent(Container focusCycleRoot) {
                return taborder[0];
            }

            public Component getInitialComponent(Window window) {
                return taborder[0];
            }
		};
		parent.setFocusTraversalPolicy(policy);
		parent.setFocusCycleRoot(true);
	}

}
