package com.dordanor.games.ui.widget;

import com.dordanor.games.racingengine.scene.flat.SceneNode;
import com.dordanor.games.racingengine.ui.Button;
import com.dordanor.games.racingengine.ui.Widget;
import com.dordanor.games.racingengine.ui.widget.StateWidget;

import java.util.ArrayList;

/**
 * Named tabs, each a button and a content node shown in the area of the container. Only the shown
 * tab's content is visible, and its button is selected. Subclasses place the buttons and contents
 * in layoutTabs, which runs on every layout.
 */
public abstract class TabWidget extends Widget implements Button.OnClickListener {

    /**
     * Decides whether a click may switch tabs.
     */
    public interface TabFilter {
        boolean accept();
    }

    public final class Tab {
        private final String name;
        private StateWidget button;
        private SceneNode content;

        public Tab(String name) {
            this.name = name;
        }

        public final String getName() {
            return name;
        }

        public final StateWidget getButton() {
            return button;
        }

        public final Tab setButton(StateWidget button) {
            this.button = button;
            return this;
        }

        public final SceneNode getContent() {
            return content;
        }

        public final Tab setContent(SceneNode content) {
            this.content = content;
            return this;
        }
    }

    protected final SceneNode container;
    protected final ArrayList<Tab> tabs = new ArrayList<Tab>();
    /**
     * A null filter allows every switch.
     */
    protected TabFilter tabFilter;

    public TabWidget(SceneNode container) {
        this.container = container;
        addChild(container);
    }

    /**
     * The button and the content become children of this widget, so both receive touches. The
     * first tab added is shown.
     */
    public final void addTab(Tab tab) {
        tabs.add(tab);
        tab.getButton().setClickListener(this);
        addChild(tab.getButton());
        addChild(tab.getContent());
        if (tabs.size() == 1) {
            showTab(tab.getName());
        } else {
            tab.getContent().setVisible(false);
        }
    }

    /**
     * Returns null when no tab has the name.
     */
    public final Tab getTab(String name) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getName().equals(name)) {
                return tabs.get(i);
            }
        }
        return null;
    }

    /**
     * Shows the named tab and hides the others. An unknown name changes nothing.
     */
    public final void showTab(String name) {
        if (getTab(name) == null) {
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            boolean shown = tab.getName().equals(name);
            tab.getContent().setVisible(shown);
            tab.getButton().setState(shown ? ButtonState.SELECTED : ButtonState.DEFAULT);
        }
    }

    /**
     * Switches to the tab whose button was clicked, unless the filter vetoes it.
     */
    @Override
    public void onClick(Widget widget) {
        for (int i = 0; i < tabs.size(); i++) {
            if (widget == tabs.get(i).getButton()) {
                if (tabFilter == null || tabFilter.accept()) {
                    showTab(tabs.get(i).getName());
                }
                break;
            }
        }
    }

    protected abstract void layoutTabs();

    @Override
    protected void onLayout() {
        layoutTabs();
    }
}
