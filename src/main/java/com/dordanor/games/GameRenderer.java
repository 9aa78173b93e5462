/*
 * Game-specific renderer that builds the font set, the 2D material and the scene, then clears the
 * buffers and draws the UI every frame. The static loadFonts fills the FontManager and
 * TextureManager singletons. initResources creates the scene manager and camera, stores the
 * manager in Globals and opens the cover scene. drawFrame and both surface callbacks reach the
 * scene through Globals.sceneManager, which within this class is assigned only in initResources.
 * The pause and resume hooks add a reset of the TTF font's timer on top of the base class
 * behaviour.
 */
package com.dordanor.games;

import android.graphics.Typeface;
import android.opengl.GLSurfaceView;

import com.dordanor.games.global.GameGlobals;
import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.file.FileFactory;
import com.dordanor.games.racingengine.file.ResourceFile;
import com.dordanor.games.racingengine.material.MaterialState;
import com.dordanor.games.racingengine.math.Vec3;
import com.dordanor.games.racingengine.render.GlRenderer;
import com.dordanor.games.racingengine.scene.SceneManager;
import com.dordanor.games.racingengine.scene.camera.PerspectiveCamera;
import com.dordanor.games.racingengine.scene.flat.FlatRenderer;
import com.dordanor.games.racingengine.texture.AssetTexture;
import com.dordanor.games.racingengine.texture.TextureManager;
import com.dordanor.games.racingengine.texture.TextureRegion;
import com.dordanor.games.racingengine.ui.font.FontManager;
import com.dordanor.games.racingengine.ui.font.bitmapfont.BitmapFont;
import com.dordanor.games.racingengine.ui.font.bitmapfont.FontType;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GameRenderer extends com.dordanor.games.racingengine.GameRenderer {

    /**
     * Material with depth turned off and premultiplied-alpha blending, built in initResources and
     * applied each frame before the flat UI is drawn.
     */
    private MaterialState material;

    public GameRenderer(GLSurfaceView view) {
        super(view);
    }

    /**
     * Rebuilds the whole font set from scratch: the FontManager singleton is released first so
     * fonts from an earlier call are dropped, then one TTF font and a series of bitmap fonts are
     * registered in order.
     */
    public static void loadFonts() {
        // unload fonts
        FontManager.releaseInstance();

        // The TTF font draws into this texture; its wrapped width and height size the region,
        // which is registered with the texture manager and loaded before the font manager receives
        // it.
        AssetTexture texture = new AssetTexture("fonts/textbuffer.jpg");
        int w = texture.getWrappedWidth();
        int h = texture.getWrappedHeight();
        TextureRegion textureRegion = new TextureRegion("fonts/textbuffer", texture, w, h);

        TextureManager.getInstance().putTextureFile(texture);
        TextureManager.getInstance().addToCache(textureRegion);
        textureRegion.load();
        // The typeface is registered under the key "arial_0" and read from the asset file through
        // the global file manager's AssetManager.
        FontManager.getInstance().loadTtfFont(textureRegion).registerTypeface("arial_0",
                Typeface.createFromAsset(Globals.fileManager.getAssetManager(),
                "data/arial_0.ttf"));

        // Each bitmap font below follows the same steps: the .fnt descriptor is opened, the
        // matching .png is created beside it, the font is named by the descriptor path, and its
        // texture is the region named by the file stem without folder or extension.
        ResourceFile enterSansmanFile = FileFactory.create("data/enter_sansman.fnt");
        FileFactory.create("data/enter_sansman.png");
        BitmapFont enterSansmanFont = new BitmapFont(FontType.Angle, enterSansmanFile);
        enterSansmanFont.name = "data/enter_sansman.fnt";
        enterSansmanFont.texture = TextureManager.getInstance().getRegion("enter_sansman");
        FontManager.getInstance().addBitmapFont(enterSansmanFont);

        ResourceFile carNameFile = FileFactory.create("data/car_name.fnt");
        FileFactory.create("data/car_name.png");
        BitmapFont carNameFont = new BitmapFont(FontType.Angle, carNameFile);
        carNameFont.name = "data/car_name.fnt";
        carNameFont.texture = TextureManager.getInstance().getRegion("car_name");
        FontManager.getInstance().addBitmapFont(carNameFont);

        ResourceFile storeCoinFile = FileFactory.create("data/store_coin.fnt");
        FileFactory.create("data/store_coin.png");
        BitmapFont storeCoinFont = new BitmapFont(FontType.Angle, storeCoinFile);
        storeCoinFont.name = "data/store_coin.fnt";
        storeCoinFont.texture = TextureManager.getInstance().getRegion("store_coin");
        FontManager.getInstance().addBitmapFont(storeCoinFont);

        ResourceFile storePriceFile = FileFactory.create("data/store_price.fnt");
        FileFactory.create("data/store_price.png");
        BitmapFont storePriceFont = new BitmapFont(FontType.Angle, storePriceFile);
        storePriceFont.name = "data/store_price.fnt";
        storePriceFont.texture = TextureManager.getInstance().getRegion("store_price");
        FontManager.getInstance().addBitmapFont(storePriceFont);

        ResourceFile arialItalicFile = FileFactory.create("data/Arial_Italic.fnt");
        FileFactory.create("data/Arial_Italic.png");
        BitmapFont arialItalicFont = new BitmapFont(FontType.Angle, arialItalicFile);
        arialItalicFont.name = "data/Arial_Italic.fnt";
        arialItalicFont.texture = TextureManager.getInstance().getRegion("Arial_Italic");
        FontManager.getInstance().addBitmapFont(arialItalicFont);

        ResourceFile arialRegularFile = FileFactory.create("data/Arial_Regular.fnt");
        FileFactory.create("data/Arial_Regular.png");
        BitmapFont arialRegularFont = new BitmapFont(FontType.Angle, arialRegularFile);
        arialRegularFont.name = "data/Arial_Regular.fnt";
        arialRegularFont.texture = TextureManager.getInstance().getRegion("Arial_Regular");
        FontManager.getInstance().addBitmapFont(arialRegularFont);

        ResourceFile storePriceFile2 = FileFactory.create("data/store_price.fnt");
        FileFactory.create("data/store_price.png");
        BitmapFont storePriceFont2 = new BitmapFont(FontType.Angle, storePriceFile2);
        storePriceFont2.name = "data/store_price.fnt";
        storePriceFont2.texture = TextureManager.getInstance().getRegion("store_price");
        FontManager.getInstance().addBitmapFont(storePriceFont2);

        TextureRegion region;

        // For the number fonts the region is found by the third path segment, so
        // "data/number/shuzi_03".split("/")[2] looks up "shuzi_03", while the font keeps the full
        // path as its name; the 10 passed alongside equals the length of the character string.
        String shuzi03Font = "data/number/shuzi_03";
        region = TextureManager.getInstance().findRegion(shuzi03Font.split("/")[2]);
        BitmapFont shuzi03BitmapFont = new BitmapFont(region, "0123456789", 10, -5);
        shuzi03BitmapFont.name = shuzi03Font;
        FontManager.getInstance().addBitmapFont(shuzi03BitmapFont);

        String shuzi01Font = "data/number/shuzi_01";
        region = TextureManager.getInstance().findRegion(shuzi01Font.split("/")[2]);
        BitmapFont shuzi01BitmapFont = new BitmapFont(region, "0123456789", 10, -6);
        shuzi01BitmapFont.name = shuzi01Font;
        FontManager.getInstance().addBitmapFont(shuzi01BitmapFont);

        //score
        String scoreNumFont = "data/number/score_num";
        region = TextureManager.getInstance().findRegion(scoreNumFont.split("/")[2]);
        BitmapFont scoreNumBitmapFont = new BitmapFont(region, "0123456789", 10, -6);
        scoreNumBitmapFont.name = scoreNumFont;
        FontManager.getInstance().addBitmapFont(scoreNumBitmapFont);

        //boost
        String boostNumFont = "data/number/boost_num";
        region = TextureManager.getInstance().findRegion(boostNumFont.split("/")[2]);
        // This font covers eleven characters, "x" plus the ten digits, so 11 is passed instead of
        // 10.
        BitmapFont boostNumBitmapFont = new BitmapFont(region, "x0123456789", 11, -4);
        boostNumBitmapFont.name = boostNumFont;
        FontManager.getInstance().addBitmapFont(boostNumBitmapFont);

        //chart_rank_num
        String chartRankNum = "data/number/chart_rank_num";
        region = TextureManager.getInstance().findRegion(chartRankNum.split("/")[2]);
        BitmapFont chartRankNumBitmapFont = new BitmapFont(region, "0123456789", 10, -6);
        chartRankNumBitmapFont.name = chartRankNum;
        FontManager.getInstance().addBitmapFont(chartRankNumBitmapFont);

        //chart_score_num
        String chartScoreNum = "data/number/chart_score_num";
        region = TextureManager.getInstance().findRegion(chartScoreNum.split("/")[2]);
        BitmapFont chartScoreNumBitmapFont = new BitmapFont(region, "0123456789", 10, -4);
        chartScoreNumBitmapFont.name = chartScoreNum;
        FontManager.getInstance().addBitmapFont(chartScoreNumBitmapFont);
    }

    @Override
    public final void initResources() {
        // The font regions every window's text needs are loaded before the cover scene is shown.
        GameGlobals.getMenuTextures().fontsGroup.load();

        // With depth test and depth write off, later UI draws are never rejected by depth, and
        // blending assumes colors already multiplied by alpha.
        material = new MaterialState();
        material.setDepthTest(false);
        material.setDepthWrite(false);
        material.setBlendMode(MaterialState.BlendMode.PremultAlpha);

        // The new scene manager's GL renderer is pointed at the current Globals.gl.
        SceneManager scene = new SceneManager();
        ((GlRenderer) scene.getRenderer().getGlRenderer()).setGl(Globals.gl);

        // The camera's lookAt is given the origin and (0, 100, 100), and its viewport takes the
        // global renderer's width and height.
        PerspectiveCamera camera = new PerspectiveCamera();
        camera.lookAt(new Vec3(), new Vec3(0.0F, 100.0F, 100.0F));
        camera.setViewport(Globals.renderer.getWidth(), Globals.renderer.getHeight());
        scene.getRenderer().setCamera(camera);

        // Published before the scene switch, since drawFrame and the surface callbacks reach the
        // scene through Globals.sceneManager.
        Globals.sceneManager = scene;

        Globals.uiSceneManager.switchSceneAnimated("CoverScene", false);
    }

    @Override
    public final void drawFrame(GL10 gl10) {
        // glClear honours the depth and color write masks, so both are opened fully first;
        // otherwise a mask left off by an earlier draw would leave that buffer uncleared.
        gl10.glDepthMask(true);
        gl10.glColorMask(true, true, true, true);
        gl10.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        // Vertex arrays are enabled every frame for the draws that follow.
        gl10.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        // The scene is updated first; then the flat renderer is reset and the UI scene is drawn on
        // top with the 2D material already applied.
        Globals.sceneManager.update();

        // apply the 2D material before flat rendering
        Globals.sceneManager.getRenderer().getGlRenderer().applyMaterial(material);

        FlatRenderer.getInstance().reset();
        Globals.uiScene.draw(gl10);
    }

    @Override
    public final void onSurfaceRecreated() {
        // After the surface is recreated, every texture the manager holds is bound again, since
        // textures from the previous GL context no longer exist.
        Globals.textureManager.rebindAll();
    }

    @Override
    public final void onPause() {
        super.onPause();

        // The null check covers the case where no TTF font has been loaded yet.
        if (FontManager.getInstance().getTtfFont() != null) {
            FontManager.getInstance().getTtfFont().resetTime();
        }
    }

    @Override
    public final void onResize() {
        // A size change only needs the UI scene's viewport recomputed.
        Globals.uiScene.resetViewport();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Same reset as in onPause, so the font's timing starts fresh after resuming.
        if (FontManager.getInstance().getTtfFont() != null) {
            FontManager.getInstance().getTtfFont().resetTime();
        }
    }

    @Override
    public final void onSurfaceChanged(GL10 gl10, int w, int h) {
        // Globals.gl is replaced before anything else, so the flat renderer init and the scene
        // rebuild below work against the new GL object.
        Globals.gl = gl10;

        super.onSurfaceChanged(gl10, w, h);

        // The flat renderer is reinitialised with the new GL and the scene renderer rebuilt;
        // Globals.sceneManager must already be set at this point.
        FlatRenderer.getInstance().init(gl10);
        Globals.sceneManager.getRenderer().rebuild();
    }

    @Override
    public final void onSurfaceCreated(GL10 gl10, EGLConfig config) {
        // Same sequence as onSurfaceChanged, run when the surface is first created.
        Globals.gl = gl10;

        super.onSurfaceCreated(gl10, config);

        FlatRenderer.getInstance().init(gl10);
        Globals.sceneManager.getRenderer().rebuild();
    }

}
