// Stand-in for the 3D engine's renderer activity: builds the view and scene; sets no GL renderer.
package SyroRo.core;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/** Base activity: subclasses configure the GL view, set the content and fill the scene. */
public class RendererActivity extends Activity
{
   protected GLSurfaceView _glSurfaceView;
   public Scene scene;

   /** Creates view and scene, then runs glSurfaceViewConfig, onCreateSetContentView, initScene. */
   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      _glSurfaceView = new GLSurfaceView(this);
      scene = new Scene();
      glSurfaceViewConfig();
      onCreateSetContentView();
      initScene();
   }

   /** Configures the GL view before it is shown; does nothing by default. */
   protected void glSurfaceViewConfig()
   {
   }

   /** Shows the GL view by default. */
   protected void onCreateSetContentView()
   {
      setContentView(_glSurfaceView);
   }

   /** Fills the scene once; does nothing by default. */
   public void initScene()
   {
   }

   /** Per-frame hook; never called here since nothing renders. */
   public void updateScene()
   {
   }
}
