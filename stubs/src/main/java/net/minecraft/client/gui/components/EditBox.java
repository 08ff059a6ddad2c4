// Stand-in for Minecraft's EditBox: a text field with a filter, a length limit and a responder;
// it takes typed characters while focused and editable.
package net.minecraft.client.gui.components;

import java.util.function.*;
import net.minecraft.client.gui.*;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
	private final Font font;
	private String value = "";
	private int maxLength = 32;
	private Predicate<String> filter = text -> true;
	private Consumer<String> responder;
	private boolean editable = true;
	private boolean bordered = true;
	private int textColor = 0xE0E0E0;
	private int textColorUneditable = 0x707070;

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
		this.font = font;
	}

	public String getValue() { return value; }

	public void setValue(String text) {
		if (!filter.test(text)) return;
		value = text.length() > maxLength ? text.substring(0, maxLength) : text;
		if (responder != null) responder.accept(value);
	}

	public void setFilter(Predicate<String> filter) { this.filter = filter; }

	public void setResponder(Consumer<String> responder) { this.responder = responder; }

	/**
	 * Existing text is not shortened here; Minecraft's box cuts the value to the new limit.
	 */
	public void setMaxLength(int maxLength) { this.maxLength = maxLength; }

	public void setEditable(boolean editable) { this.editable = editable; }

	public void setBordered(boolean bordered) { this.bordered = bordered; }

	public void setTextColor(int color) { textColor = color; }

	public void setTextColorUneditable(int color) { textColorUneditable = color; }

	@Override
	public void onClick(double mouseX, double mouseY) { setFocused(true); }

	@Override
	public boolean charTyped(char character, int modifiers) {
		if (!isFocused() || !editable || value.length() >= maxLength) return false;
		// Characters are always appended at the end here; Minecraft's box inserts at the cursor
		// and replaces any selection.
		setValue(value + character);
		return true;
	}

	@Override
	protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		if (bordered) graphics.fill(getX() - 1, getY() - 1, getX() + width + 1, getY() + height + 1, 0xFFA0A0A0);
		graphics.drawString(font, font.plainSubstrByWidth(value, width), getX(), getY(), editable ? textColor : textColorUneditable, true);
	}
}
