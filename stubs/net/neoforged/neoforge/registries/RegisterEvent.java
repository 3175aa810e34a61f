// NeoForge stand-in: posted on the mod bus with the game's registries.
package net.neoforged.neoforge.registries;

public class RegisterEvent extends net.neoforged.bus.api.Event {
    final net.minecraft.core.RegistryAccess registries;

    public RegisterEvent(net.minecraft.core.RegistryAccess registries) { this.registries = registries; }
}
