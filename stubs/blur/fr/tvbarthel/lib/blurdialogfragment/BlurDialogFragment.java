// Stand-in for the BlurDialogFragment library: while shown, puts a box-blurred
// copy of the activity's screen behind the dialog.
package fr.tvbarthel.lib.blurdialogfragment;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class BlurDialogFragment extends DialogFragment {
    private ImageView blur;

    protected boolean isDimmingEnable() { return false; }
    protected int getBlurRadius() { return 8; }
    protected float getDownScaleFactor() { return 4f; }

    @Override public void onStart() {
        super.onStart();
        View d = getActivity().getWindow().getDecorView();
        if (blur != null || d.getWidth() <= 0 || d.getHeight() <= 0) return;
        float f = getDownScaleFactor();
        int w = Math.max(1, (int) (d.getWidth() / f)), h = Math.max(1, (int) (d.getHeight() / f));
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        c.scale(1 / f, 1 / f);
        d.draw(c);
        int[] p = new int[w * h];
        bm.getPixels(p, 0, w, 0, 0, w, h);
        // Two box passes per axis replace the library's stack blur, and all of it runs here in
        // onStart, where the library blurs in a background task.
        for (int i = 0; i < 2; i++) {
            box(p, w, h, 1, w, getBlurRadius());
            box(p, h, w, w, 1, getBlurRadius());
        }
        bm.setPixels(p, 0, w, 0, 0, w, h);
        if (isDimmingEnable()) c.drawColor(0x66000000);
        blur = new ImageView(getActivity());
        blur.setScaleType(ImageView.ScaleType.FIT_XY);
        blur.setImageBitmap(bm);
        ((ViewGroup) d).addView(blur, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // Averages each of m lines of n pixels (step s along a line, t between lines) over radius r.
    private static void box(int[] p, int n, int m, int s, int t, int r) {
        int[] line = new int[n];
        for (int j = 0; j < m; j++) {
            for (int i = 0; i < n; i++) line[i] = p[j * t + i * s];
            for (int i = 0; i < n; i++) {
                int[] sum = new int[4];
                int k = 0;
                for (int q = Math.max(0, i - r); q <= Math.min(n - 1, i + r); q++, k++)
                    for (int b = 0; b < 4; b++) sum[b] += line[q] >>> (b * 8) & 255;
                int v = 0;
                for (int b = 0; b < 4; b++) v |= sum[b] / k << (b * 8);
                p[j * t + i * s] = v;
            }
        }
    }

    @Override public void onDismiss(DialogInterface di) {
        if (blur != null && blur.getParent() != null) ((ViewGroup) blur.getParent()).removeView(blur);
        blur = null;
        super.onDismiss(di);
    }
}
