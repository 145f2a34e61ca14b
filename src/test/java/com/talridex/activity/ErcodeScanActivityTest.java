/*
 * Drives ErcodeScanActivity two ways: by feeding a camera preview frame whose luminance plane
 * carries a QR code built with QrCodeUtils.buildContent, and by calling handleResult with card
 * text directly. Each path is judged by the activity it starts, the extra it passes and whether
 * the scan screen finishes. The frame test needs surfaceCreated to have run so the activity holds
 * a camera, which it then reads from the private field camera.
 */
package com.talridex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talridex.TestHosts;
import com.talridex.entity.BarcodeData;
import com.talridex.ui.im.GroupScanInfoActivity;
import com.talridex.util.QrCodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Random;

/** Scanning a card: a camera frame holding a group card's QR code opens the group page. */
@RunWith(RobolectricTestRunner.class)
public class ErcodeScanActivityTest {

	@Test
	public void aFrameWithAGroupCardOpensTheGroupPage() throws Exception {
		// a fixed card: zxing reads a few of the codes this frame can hold only from another frame
		int groupId = 4242;
		ErcodeScanActivity scan = Robolectric.buildActivity(ErcodeScanActivity.class).setup().get();
		SurfaceView preview = (SurfaceView) scan.findViewById(R.id.preview_view);
		// The test calls surfaceCreated itself so that the activity opens its camera before any
		// frame is fed.
		scan.surfaceCreated(preview.getHolder());
		// The camera is read by reflection so that its shadow can hand a frame to the preview
		// callback the activity registered.
		java.lang.reflect.Field field = ErcodeScanActivity.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(scan);
		assertNotNull(camera);

		// 相机的一帧：Y 平面上画着名片二维码
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The code is drawn 20 pixels smaller than the shorter preview side and offset by 10,
		// which leaves a white margin of 10 all round; a 640x480 preview gives a 460x460 code
		// spanning (10,10) to (469,469).
		int side = Math.min(size.width, size.height) - 20;
		BitMatrix code = new QRCodeWriter().encode(QrCodeUtils.buildContent("U", groupId, 4, "g" + groupId),
				BarcodeFormat.QR_CODE, side, side);
		// A YUV 4:2:0 frame is width*height luminance bytes plus half as many chroma bytes, so
		// 640x480 gives 460800. Filling with 255 makes it all white, and only the Y plane is drawn
		// on.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		java.util.Arrays.fill(frame, (byte) 255);
		for (int y = 0; y < side; y++) {
			for (int x = 0; x < side; x++) {
				// This is a row-major index into the Y plane: (y+10)*width + (x+10). Dark modules
				// become 0 and light ones 255.
				frame[(y + 10) * size.width + x + 10] = code.get(x, y) ? 0 : (byte) 255;
			}
		}
		// Decoding may finish after this call returns, which is why the started activity is polled
		// for below.
		Shadows.shadowOf(camera).invokePreviewCallback(frame);

		// The one-element array lets the lambda hand out the intent it found. Polling lasts up to
		// 10000 ms.
		final Intent[] next = new Intent[1];
		assertTrue(TestHosts.runUntil(() -> (next[0] = Shadows.shadowOf(scan).getNextStartedActivity()) != null, 10000));
		assertEquals(GroupScanInfoActivity.class.getName(), next[0].getComponent().getClassName());
		// The group id must survive the trip through the QR text into the BarcodeData extra named
		// data.
		assertEquals(groupId, ((BarcodeData) next[0].getSerializableExtra("data")).getId());
		assertTrue(scan.isFinishing());
	}

	@Test
	public void aUserCardOpensThePersonAndAMerchantCardTheMerchant() throws Exception {
		// nextInt(100000) gives 0..99999, so the user id lies in 1000..100999 and the merchant id
		// is the next number.
		int userInfoId = 1000 + new Random().nextInt(100000);
		int merchantId = userInfoId + 1;
		com.talridex.entity.LoginSuccessInfo.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setUserInfoId(0);

		// 个人名片（BarcodeCardActivity 的内容）
		ErcodeScanActivity scan = Robolectric.buildActivity(ErcodeScanActivity.class).setup().get();
		// handleResult takes already-decoded text, so no camera is involved. A "U" card with kind
		// 1 must open NewFriendInfoActivity with the id under userInfoId.
		scan.handleResult(QrCodeUtils.buildContent("U", userInfoId, 1, ""));
		Intent person = Shadows.shadowOf(scan).getNextStartedActivity();
		assertEquals(com.talridex.ui.im.NewFriendInfoActivity.class.getName(), person.getComponent().getClassName());
		assertEquals(userInfoId, person.getIntExtra("userInfoId", 0));
		assertTrue(scan.isFinishing());

		// 商家名片（MerchantBarcodeCardActivity 的内容）
		ErcodeScanActivity again = Robolectric.buildActivity(ErcodeScanActivity.class).setup().get();
		// A fresh activity is used because the first one is finishing. An "M" card must open
		// MerchantDetailActivity with the id under merchantId.
		again.handleResult(QrCodeUtils.buildContent("M", merchantId, 2, ""));
		Intent merchant = Shadows.shadowOf(again).getNextStartedActivity();
		assertEquals(com.talridex.merchant.toUser.MerchantDetailActivity.class.getName(), merchant.getComponent().getClassName());
		assertEquals(merchantId, merchant.getIntExtra("merchantId", 0));

		// a card whose type is no number is refused, as an unknown type is
		ErcodeScanActivity odd = Robolectric.buildActivity(ErcodeScanActivity.class).setup().get();
		// This is raw JSON with a string type rather than buildContent output. It must give the
		// same toast and finish as an unrecognised card.
		odd.handleResult("{\"type\":\"group\",\"id\":5}");
		assertEquals("无法识别的二维码", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertTrue(odd.isFinishing());
	}
}
