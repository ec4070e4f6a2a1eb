/*
 * Callback interface with one method, which receives the link string of the tapped text span.
 */
package com.hjq.widget.view;

/**
 * Click on a linked text span; url is the link of the clicked span.
 */
public interface ITextListener {

    void onClickText(String url);
}
