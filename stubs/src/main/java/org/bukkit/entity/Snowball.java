// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.entity;

public class Snowball extends Projectile {
}
