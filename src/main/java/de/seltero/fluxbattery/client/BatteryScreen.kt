/*
 * Shows a client-side panel for editing one battery's settings. It starts from a snapshot and
 * keeps pending changes in a local config copy until save. init lays out the network selector,
 * three text boxes and toggle buttons through the edit and button helpers. Toggles and network
 * cycling replace config with modified copies, and cycling rebuilds the widgets so the network
 * label refreshes. save parses the priority and limit text and either stores an error that
 * renderBackground shows in the status line, or sends a BatteryUpdate to the server and closes the
 * screen.
 */
package de.seltero.fluxbattery.client

import de.seltero.fluxbattery.BatteryConfig
import de.seltero.fluxbattery.BatterySnapshot
import de.seltero.fluxbattery.BatteryUpdate
import de.seltero.fluxbattery.FluxBatteryMod
import java.text.NumberFormat
import java.util.Locale
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.gui.components.Button
import net.minecraft.client.gui.components.EditBox
import net.minecraft.client.gui.components.Tooltip
import net.minecraft.client.gui.screens.Screen
import net.minecraft.network.chat.Component
import net.minecraft.world.item.ItemStack
import net.neoforged.neoforge.network.PacketDistributor

/** Client-side screen for editing a flux battery's settings. */
class BatteryScreen(private val snapshot: BatterySnapshot) : Screen(
    Component.translatable("item.fluxbattery.flux_battery")
) {
    /**
     * Pending edits. Every toggle or network change replaces this with a copy, and the snapshot
     * itself is never modified.
     */
    private var config: BatteryConfig = snapshot.config
    /**
     * The three boxes are null until init runs. Later init calls reuse their current text, so
     * unsaved typing survives rebuildWidgets.
     */
    private var nameBox: EditBox? = null
    private var priorityBox: EditBox? = null
    private var limitBox: EditBox? = null
    /**
     * Set by a failed save and cleared by any text change or network cycle. While it is non-null,
     * it replaces the normal status text.
     */
    private var error: Component? = null
    private var left = 0
    private var top = 0
    private var panelWidth = PANEL_WIDTH
    private val panelHeight = PANEL_HEIGHT
    private val accent = 0xFF54DDD0.toInt()
    private val muted = 0xFF93A9AF.toInt()
    private val text = 0xFFE2EFF0.toInt()
    /**
     * Lazy, so the stack is created on first use in renderBackground rather than when the screen
     * is constructed.
     */
    private val stack by lazy { ItemStack(FluxBatteryMod.BATTERY.get()) }

    /** Builds a translatable component under the screen's key prefix. */
    fun tr(key: String, vararg args: Any) =
        Component.translatable("screen.fluxbattery.$key", *args)

    /** Retrieves the display name of the currently selected network. */
    private fun networkName(): Component =
        if (config.networkId != 0) {
            // An id of 0 means disconnected. A non-zero id that is missing from the snapshot's
            // list falls back to the invalid_network text.
            snapshot.networks.firstOrNull { it.id == config.networkId }?.name?.let(Component::literal)
                ?: tr("invalid_network")
        } else {
            tr("disconnected")
        }

    override fun init() {
        // Narrows the panel on small screens, keeping 6 pixels on each side. For example, a width
        // of 300 gives panelWidth 288 and left 6.
        panelWidth = minOf(PANEL_WIDTH, width - 12)
        left = (width - panelWidth) / 2
        // Clamped so a short screen starts the panel at the top edge instead of above it.
        top = ((height - panelHeight) / 2).coerceAtLeast(0)
        val inner = panelWidth - 24
        // Both arrows and the wide middle button cycle networks, and the middle button moves
        // forward.
        button(left + 12, top + 63, 20, Component.literal("<"), tr("previous_network")) { cycle(-1) }
        // This label and hint are computed once per init, so cycle rebuilds the widgets to show a
        // new network.
        button(left + 36, top + 63, inner - 48, networkName(), tr("network_hint", networkName())) { cycle(1) }
        button(left + panelWidth - 32, top + 63, 20, Component.literal(">"), tr("next_network")) { cycle(1) }

        // Text already in the box wins over config, so a rebuild keeps an unsaved name. The length
        // limit is 24 characters.
        nameBox = edit(left + 16, top + 100, inner - 8, nameBox?.value ?: config.customName, 24, "name")

        val priorityWidth = 86
        priorityBox = edit(left + 16, top + 135, priorityWidth - 8, priorityBox?.value ?: config.priority.toString(), 5, "priority")
        // Accepts an optional leading minus and digits. "" and "-" pass the filter and are
        // rejected later by save. A length of 5 fits "-9999".
        priorityBox!!.setFilter { it.matches(Regex("-?[0-9]*")) }
        limitBox = edit(left + 28 + priorityWidth, top + 135, inner - priorityWidth - 20, limitBox?.value ?: config.transferLimit.toString(), 19, "limit")
        // Digits only, up to 19 characters. A 19-digit value above Long.MAX_VALUE fails
        // toLongOrNull in save and shows limit_error.
        limitBox!!.setFilter { text -> text.all { it in '0'..'9' } }
        // When unlimited, the box is read-only, but save still parses and sends its text.
        limitBox!!.setEditable(!config.disableTransferLimit)
        limitBox!!.setTooltip(Tooltip.create(tr("limit_hint")))

        // Splits the row into three equal buttons with 4-pixel gaps. With panelWidth 368, inner is
        // 344 and each button is 112 wide, starting at offsets 12, 128 and 244.
        val buttonWidth = (inner - 8) / 3
        // The selected lambda reads config on every frame, so the indicator follows the toggle
        // without a rebuild.
        button(left + 12, top + 157, buttonWidth, tr("unlimited"), tr("unlimited_hint"), { config.disableTransferLimit }) {
            config = config.copy(disableTransferLimit = !config.disableTransferLimit)
            // Keeps the limit box's editability in step with the new flag.
            limitBox!!.setEditable(!config.disableTransferLimit)
        }
        button(left + 16 + buttonWidth, top + 157, buttonWidth, tr("surge"), tr("surge_hint"), { config.surgeMode }) {
            config = config.copy(surgeMode = !config.surgeMode)
        }
        button(left + 20 + buttonWidth * 2, top + 157, buttonWidth, tr("chunkloading"), tr("chunkloading_hint"), { config.chunkLoadingEnabled }) {
            config = config.copy(chunkLoadingEnabled = !config.chunkLoadingEnabled)
        }
        button(left + 12, top + 204, 80, Component.translatable("gui.cancel")) { onClose() }
        // Marked primary, so it always draws in the highlighted style.
        button(left + 100, top + 204, inner - 88, tr("save"), primary = true) { save() }
    }

    /** Validates inputs and sends an update packet to the server. */
    private fun save() {
        val priority = priorityBox!!.value.toIntOrNull()
        val limit = limitBox!!.value.toLongOrNull()
        error = when {
            // Priority must parse and lie within ±9,999. Checks run in order and only the first
            // failure is reported.
            priority == null || priority !in -9_999..9_999 -> tr("priority_error")
            limit == null || limit < 0L -> tr("limit_error")
            else -> null
        }
        // On error the screen stays open and the status line shows the message.
        if (error != null) return
        // Name, priority and limit come from the boxes at save time, while network and toggles
        // come from config. The non-null assertions hold because the checks above returned
        // otherwise.
        PacketDistributor.sendToServer(BatteryUpdate(
            snapshot.identity,
            snapshot.hand,
            config.copy(customName = nameBox!!.value, priority = priority!!, transferLimit = limit!!)
        ))
        onClose()
    }

    override fun renderBackground(graphics: GuiGraphics, mouseX: Int, mouseY: Int, partialTick: Float) {
        super.renderBackground(graphics, mouseX, mouseY, partialTick)
        // A translucent shadow offset 3 pixels down and right, drawn before the panel so the panel
        // covers all but its edge.
        graphics.fill(left + 3, top + 3, left + panelWidth + 3, top + panelHeight + 3, 0x88000000.toInt())
        graphics.fill(left, top, left + panelWidth, top + panelHeight, 0xFF3C5962.toInt())
        graphics.fill(left + 1, top + 1, left + panelWidth - 1, top + panelHeight - 1, 0xFF101C23.toInt())
        // Header strip behind the item icon, title and subtitle.
        graphics.fill(left + 1, top + 1, left + panelWidth - 1, top + 30, 0xFF1B2D35.toInt())
        graphics.fill(left + 12, top, left + 70, top + 2, accent)
        graphics.renderItem(stack, left + 12, top + 8)
        graphics.drawString(font, title, left + 34, top + 7, text, false)
        graphics.drawString(font, tr("subtitle"), left + 34, top + 18, muted, false)

        // A capacity of zero or less gives an empty bar instead of dividing by zero. For example,
        // 2,500 of 10,000 fills 25%, which is 86 of 344 pixels.
        val filled = if (snapshot.energy.capacity <= 0L) 0.0
        else (snapshot.energy.storedEnergy.toDouble() / snapshot.energy.capacity.toDouble()).coerceIn(0.0, 1.0)
        val energy = energyLabel()
        graphics.drawString(font, tr("energy"), left + 12, top + 37, muted, false)
        // Space left for the right-aligned value after the caption and an 8-pixel gap. Longer
        // labels are cut, and the full text appears in render's tooltip.
        val energyWidth = panelWidth - 24 - font.width(tr("energy")) - 8
        val energyText = font.plainSubstrByWidth(energy, energyWidth)
        graphics.drawString(font, energyText, left + panelWidth - 12 - font.width(energyText), top + 37, text, false)
        graphics.fill(left + 12, top + 50, left + panelWidth - 12, top + 55, 0xFF081116.toInt())
        graphics.fill(left + 12, top + 50, left + 12 + ((panelWidth - 24) * filled).toInt(), top + 55, accent)
        // Nineteen dark dividers split the bar into twenty 5% segments.
        for (i in 1 until 20) {
            val x = left + 12 + (panelWidth - 24) * i / 20
            graphics.fill(x, top + 50, x + 1, top + 55, 0xFF101C23.toInt())
        }
        graphics.drawString(font, tr("name"), left + 12, top + 87, muted, false)
        graphics.drawString(font, tr("priority"), left + 12, top + 122, muted, false)
        graphics.drawString(font, tr("limit"), left + 110, top + 122, muted, false)
        // Precedence runs from a save error, to no non-zero networks, to no selection, to an
        // unknown selection, and finally to ready.
        val status = error ?: when {
            snapshot.networks.none { it.id != 0 } -> tr("no_networks")
            config.networkId == 0 -> tr("select_network")
            snapshot.networks.none { it.id == config.networkId } -> tr("invalid_network")
            else -> tr("ready")
        }
        val statusColor = if (error != null) 0xFFFF977F.toInt() else muted
        graphics.fill(left + 12, top + 185, left + 16, top + 189, if (error != null) statusColor else accent)
        graphics.drawWordWrap(font, status, left + 22, top + 182, panelWidth - 34, statusColor)
    }

    override fun render(graphics: GuiGraphics, mouseX: Int, mouseY: Int, partialTick: Float) {
        super.render(graphics, mouseX, mouseY, partialTick)
        // This covers the energy label and bar and shows the full label, which renderBackground may
        // cut short.
        if (mouseX in (left + 12) until (left + panelWidth - 12) && mouseY in (top + 34) until (top + 56)) {
            graphics.renderTooltip(font, Component.literal(energyLabel()), mouseX, mouseY)
        }
    }

    /** Formats the energy in the battery using the current language's number grouping. */
    private fun energyLabel() = run {
        // Minecraft language codes use underscores, so en_us becomes the tag en-us before the
        // locale is built.
        val locale = Locale.forLanguageTag(Minecraft.getInstance().languageManager.selected.replace('_', '-'))
        val format = NumberFormat.getIntegerInstance(locale)
        "${format.format(snapshot.energy.storedEnergy)} / ${format.format(snapshot.energy.capacity)} FE"
    }
    /**
     * Keeps the game running while the screen is open.
     */
    override fun isPauseScreen(): Boolean = false

    /** Helper to create a styled EditBox. */
    private fun edit(x: Int, y: Int, w: Int, value: String, max: Int, key: String): EditBox {
        val box = object : EditBox(font, x, y, w, 18, tr(key)) {
            override fun renderWidget(g: GuiGraphics, mx: Int, my: Int, dt: Float) {
                // Draws a dark field reaching 4 pixels past the box, with an underline that turns
                // accent-coloured when focused.
                g.fill(getX() - 4, getY() - 5, getX() + width + 4, getY() + 13, 0xFF0B141A.toInt())
                g.fill(getX() - 4, getY() + 12, getX() + width + 4, getY() + 13, if (isFocused) accent else 0xFF344C55.toInt())
                super.renderWidget(g, mx, my, dt)
            }
        }
        // The border is off because the custom background above replaces it.
        box.setBordered(false)
        box.setTextColor(text)
        box.setTextColorUneditable(muted)
        box.setMaxLength(max)
        box.setValue(value)
        // Any text change clears a shown save error.
        box.setResponder { error = null }
        addRenderableWidget(box)
        return box
    }

    /** Helper to create a styled Button. */
    private fun button(
        x: Int,
        y: Int,
        w: Int,
        label: Component,
        tip: Component? = null,
        selected: (() -> Boolean)? = null,
        primary: Boolean = false,
        action: () -> Unit
    ): Button {
        // Click runs the given action. The narration supplier returns the default narration
        // unchanged.
        val button = object : Button(x, y, w, 20, label, { action() }, { it.get() }) {
            override fun renderWidget(g: GuiGraphics, mx: Int, my: Int, dt: Float) {
                // Evaluated per frame. Primary buttons always count as on.
                val on = primary || selected?.invoke() == true
                val border = when {
                    isHoveredOrFocused -> accent
                    on -> 0xFF398F89.toInt()
                    else -> 0xFF344C55.toInt()
                }
                g.fill(getX(), getY(), getX() + width, getY() + height, border)
                g.fill(getX() + 1, getY() + 1, getX() + width - 1, getY() + height - 1, if (isHoveredOrFocused || on) 0xFF203C42.toInt() else 0xFF182830.toInt())
                // Toggles reserve extra left padding for the indicator square drawn below.
                val pad = if (selected != null) 17 else 6
                if (selected != null) {
                    g.fill(getX() + 6, getY() + 7, getX() + 12, getY() + 13, if (on) accent else muted)
                    if (on) g.fill(getX() + 8, getY() + 8, getX() + 10, getY() + 11, 0xFF10252A.toInt())
                    // Rebuilt every frame with the on/off state. The drawn text below still uses
                    // the plain label.
                    message = tr("toggle", label, tr(if (on) "on" else "off"))
                }
                // Truncates the label to the button width minus padding. Inactive buttons use the
                // muted colour.
                g.drawString(font, font.plainSubstrByWidth(label.string, width - pad - 5), getX() + pad, getY() + 6, if (active) text else muted, false)
            }
        }
        if (tip != null) button.tooltip = Tooltip.create(tip)
        addRenderableWidget(button)
        return button
    }

    /** Cycles through available networks. */
    private fun cycle(direction: Int) {
        if (snapshot.networks.isEmpty()) return
        // Returns -1 when the current id is absent. Forward then picks index 0, and backward picks
        // floorMod(-2, size), for example 1 of 3.
        val index = snapshot.networks.indexOfFirst { it.id == config.networkId }
        val next = snapshot.networks[Math.floorMod(index + direction, snapshot.networks.size)]
        config = config.copy(networkId = next.id)
        error = null
        // Re-runs init, so the network button gets the new name while the edit boxes keep their
        // text.
        rebuildWidgets()
    }

    companion object {
        /** Preferred width of the interface. */
        private const val PANEL_WIDTH = 368

        /** Height of the interface. */
        private const val PANEL_HEIGHT = 234
    }
}
