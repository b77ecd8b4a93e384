// Stand-in for the 3D engine's light: a marker kept in the scene's light list.
package SyroRo.vos;

/** A scene light with default settings. */
public class Light
{
}
