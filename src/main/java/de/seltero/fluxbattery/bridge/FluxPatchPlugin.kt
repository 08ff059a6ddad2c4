/*
 * A mixin config plugin that leaves every mixin choice at its default and acts only after a mixin
 * is applied, giving each Flux Networks target class the marker method exactly once.
 */
package de.seltero.fluxbattery.bridge

import org.objectweb.asm.Opcodes
import org.objectweb.asm.tree.ClassNode
import org.objectweb.asm.tree.InsnNode
import org.objectweb.asm.tree.MethodNode
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin
import org.spongepowered.asm.mixin.extensibility.IMixinInfo

/**
 * Adds `public static int fluxBatteryPatchVersion()` returning 1 to each Flux Networks class a
 * mixin patched; RuntimePatchGuard reads it. A mixin itself may not add a public static method.
 */
class FluxPatchPlugin : IMixinConfigPlugin {
	override fun onLoad(mixinPackage: String) = Unit
	override fun getRefMapperConfig(): String? = null
	/**
	 * Every mixin in the config is applied; the plugin never filters any out.
	 */
	override fun shouldApplyMixin(targetClassName: String, mixinClassName: String) = true
	override fun acceptTargets(myTargets: MutableSet<String>, otherTargets: MutableSet<String>) = Unit
	override fun getMixins(): List<String>? = null
	override fun preApply(targetClassName: String, targetClass: ClassNode, mixinClassName: String, mixinInfo: IMixinInfo) = Unit

	override fun postApply(targetClassName: String, targetClass: ClassNode, mixinClassName: String, mixinInfo: IMixinInfo) {
		// Several mixins can patch one class and postApply runs after each of them, so a class
		// that already has the method is skipped, as is any class outside sonar.fluxnetworks.
		if (!targetClassName.startsWith("sonar.fluxnetworks.") || targetClass.methods.any { it.name == "fluxBatteryPatchVersion" }) return
		targetClass.methods.add(MethodNode(Opcodes.ACC_PUBLIC or Opcodes.ACC_STATIC, "fluxBatteryPatchVersion", "()I", null, null).apply {
			instructions.add(InsnNode(Opcodes.ICONST_1))
			instructions.add(InsnNode(Opcodes.IRETURN))
			maxStack = 1
		})
	}
}
