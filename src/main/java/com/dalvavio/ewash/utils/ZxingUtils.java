/*
 * Renders a black-on-transparent QR code bitmap of a share link built from the cached user's
 * merchant id and invitation code. The side length is 672 dp converted to pixels by dp2px. The
 * link is encoded with a UTF-8 hint, and each dark module of the resulting matrix becomes an
 * opaque black pixel. The pixel array is then copied into an ARGB_8888 bitmap, and an encoding
 * failure yields null instead of a bitmap.
 */
package com.dalvavio.ewash.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.dalvavio.ewash.manager.UserManager;

import java.util.Hashtable;

public class ZxingUtils {
       public static Bitmap createQRImage(Context context){
                         try {  
                               // Square size in pixels: at a density of 2.0, 672 dp becomes 1344
                               // px, so the pixel array below holds 1344*1344 ints.
                               int QR_WIDTH = dp2px(context, 672), QR_HEIGHT = dp2px(context, 672);
                                
                               QRCodeWriter writer = new QRCodeWriter();  
                               // Both query values come from separate UserManager.getUserCache
                               // lookups and are appended to the link as they are.
                               String url = "http://share.example/ewash/share.jsp?M_ID="+
                                            UserManager.getUserCache(context).getMerchantId()+"&CODE="+UserManager.getUserCache(context).getInvitationCode();  
                               if(url == null  || url.trim().equals("")){
                                     url = "http://www.baidu.com";
                              }
                               //判断URL合法性
                               if(url == null || "".equals(url) || url.length() < 1){
                                     return null;
                              }
                                
                               // This encode passes no hints, and only its dimensions are logged.
                               BitMatrix m =  writer.encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT);  
                               LogUtils.e("ZxingUtils", "w:"+m.getWidth() + "h:"+m.getHeight());
                               Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();  
                               hst.put(EncodeHintType.CHARACTER_SET, "utf-8");  
                                
                               // The CHARACTER_SET hint makes ZXing encode the text as UTF-8. The
                               // matrix is requested at QR_WIDTH by QR_HEIGHT, the same size the
                               // pixel loops walk.
                               BitMatrix martrix =  new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_WIDTH ,QR_HEIGHT, hst);  
                               // Row-major with index y*QR_WIDTH+x. Entries start at 0, which is
                               // fully transparent, and only set modules are overwritten with
                               // opaque black.
                               int[] pixels = new int[QR_WIDTH * QR_HEIGHT];  
                               for(int y = 0; y < QR_HEIGHT; y++){  
                                     for(int x = 0 ; x < QR_WIDTH; x++){  
                                            if(martrix.get(x, y)){  
                                                  //设置二维码颜色 这里设置成黑色  
                                                  pixels[y * QR_WIDTH + x] = 0xff000000;  
                                            }  
                                     }  
                              }  
                               // ARGB_8888 keeps the alpha channel, so unset pixels stay
                               // transparent rather than white.
                               Bitmap bmp = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
                               bmp.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);  
                               return bmp;
                              
                              
                        } catch (WriterException e) {  
                               // A WriterException is printed and null is returned, so callers
                               // must handle a null bitmap.
                               e.printStackTrace();  
                              return null;
                        }  
       }  
         
       /**
        * Scales dp by the display density and truncates the float with the int cast; for example,
        * 672 dp at density 1.5 gives 1008 px.
        */
       public static int dp2px(Context c, int dp){  
              return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, c.getResources().getDisplayMetrics());  
       }  
         
         
}
