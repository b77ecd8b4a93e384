/*
 * Unit tests for the value objects: the dirty flag and its parent callback, TextureVo's default
 * and given texture environments, Uv cloning, and the GL constants carried by the fog, light and
 * shade enums.
 */
package SyroRo.vos;

import static org.junit.Assert.*;

import java.util.ArrayList;
import javax.microedition.khronos.opengles.GL10;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VosTest {
    @Test
    public void settingDirtyNotifiesTheParentEveryTimeClearingNever() {
        // A one-element array lets the lambda count its calls.
        int[] calls = {0};
        // Each setDirtyFlag calls the parent callback even when the flag is already set, so two
        // sets give two calls; clearDirtyFlag never calls it.
        AbstractDirtyManaged d = new AbstractDirtyManaged(() -> calls[0]++) {};
        d.setDirtyFlag();
        d.setDirtyFlag();
        assertTrue(d.isDirty());
        assertEquals(2, calls[0]);
        d.clearDirtyFlag();
        assertFalse(d.isDirty());
        assertEquals(2, calls[0]);
        // A null parent is allowed, and setting the flag still works.
        AbstractDirtyManaged orphan = new AbstractDirtyManaged(null) {};
        orphan.setDirtyFlag();
        assertTrue(orphan.isDirty());
    }

    @Test
    public void textureVoEnvsAndUvCloneIsACopy() {
        TextureVo t = new TextureVo("wood");
        assertEquals(1, t.textureEnvs.size());
        assertTrue(t.repeatU && t.repeatV);
        ArrayList<TexEnvxVo> envs = new ArrayList<>();
        // The two-argument constructor keeps the given list itself and adds no default environment
        // to it.
        assertSame(envs, new TextureVo("x", envs).textureEnvs);
        assertTrue(envs.isEmpty());
        Uv a = new Uv(0.25f, 0.5f);
        Uv b = a.clone();
        b.u = 1f;
        assertEquals(0.25f, a.u, 0);
        assertEquals(0.5f, b.v, 0);
    }

    @Test
    public void glEnumsCarryTheirGlValues() {
        assertEquals(GL10.GL_LINEAR, FogType.LINEAR.glValue());
        assertEquals(GL10.GL_EXP, FogType.EXP.glValue());
        assertEquals(GL10.GL_EXP2, FogType.EXP2.glValue());
        assertEquals(0f, LightType.DIRECTIONAL.glValue(), 0);
        assertEquals(1f, LightType.POSITIONAL.glValue(), 0);
        assertEquals(GL10.GL_SMOOTH, ShadeModel.SMOOTH.glConstant());
        assertEquals(GL10.GL_FLAT, ShadeModel.FLAT.glConstant());
    }
}
