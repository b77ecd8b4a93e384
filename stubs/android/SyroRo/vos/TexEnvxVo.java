// Stand-in for the 3D engine's texture-environment setting; holds no GL state.
package SyroRo.vos;

/** One texture-environment entry of a TextureVo. */
public class TexEnvxVo
{
}
