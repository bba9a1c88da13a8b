/*
 * Builds a modal dialog that cannot be moved and takes its style from the shared skin. Its size
 * comes from the constructor, and its text and button helpers return the dialog so calls can be
 * chained.
 */
package com.altevik.common.util;

import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class MyDialog extends Dialog {
	float width,height;

	public MyDialog(String string, float width, float height) {
		super(string, Assets.instance.skin);
		this.width = width;
		this.height = height;
		initialize();
	}

	private void initialize() {
		padTop(0);
		getButtonTable().defaults().height(50);
		padBottom(30);
		setModal(true);
		setMovable(false);
	}

	public MyDialog text(String text){
		super.text(new Label(text, Assets.instance.skin, "dialog"));
		return this;
	}
	public MyDialog button(String text,InputListener inputListener){
		final TextButton button = new TextButton(text,Assets.instance.skin);
		button.addListener(inputListener);
		button(button);
		return this;
	}


	/**
	 * Returning the constructor values as the preferred size makes the dialog keep this width and
	 * height whatever text or buttons it holds.
	 */
	@Override
	public float getPrefWidth() {
		return this.width;
	}

	@Override
	public float getPrefHeight() {
		return this.height;
	}
	
	
}
