/*
 * Finds things on the screen frames supplied by a ScreenCapture. It offers normalized template
 * matching, SIFT feature matching with a homography, Canny contour counting, Tesseract OCR and
 * single-pixel colour reads. The region-based searches take their pixels through captureRegion,
 * which needs a running capture and either crops to a rectangle or returns the whole latest frame;
 * positions found inside a crop are shifted back by topLeft into screen coordinates. The tuning
 * fields are clamped by their setters and read on every call. OCR calls need a successful initOcr
 * first, and release undoes it. Failures are logged to Constants.LogBuffer and then raised as
 * IllegalArgumentException.
 */
package app.helpers;

import app.core.FileExplorer;
import app.core.ImageConverter;
import app.core.ScreenCapture;

import resources.Constants;
import resources.DisplayHelper;
import resources.StringRes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.googlecode.tesseract.android.TessBaseAPI;
import com.ixviria.perfectclick.App;
import com.ixviria.perfectclick.model.Image;
import com.ixviria.perfectclick.model.Point;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.opencv.android.Utils;
import org.opencv.calib3d.Calib3d;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.DMatch;
import org.opencv.core.KeyPoint;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.core.MatOfDMatch;
import org.opencv.core.MatOfKeyPoint;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.features2d.DescriptorMatcher;
import org.opencv.features2d.Features2d;
import org.opencv.features2d.SIFT;
import org.opencv.imgproc.Imgproc;

/**
 * The class for working with a screen image. It has functionality to detect images, read text from
 * screen, and get colors by the point on the screen.
 */
public class ImageFinder
{
    /**
     * Tesseract engine owned by this object; it can only recognize text after initOcr succeeds,
     * and release recycles it.
     */
    public final TessBaseAPI mTessBaseAPI = new TessBaseAPI();
    public final ScreenCapture mScreen;
    /**
     * Minimum TM_CCOEFF_NORMED score a template match needs to count as found; setThreshold keeps
     * it between 0.1 and 0.99.
     */
    public double mThreshold = 0.9;
    /**
     * Ratio used by the SIFT ratio test: a best match is kept only if its distance is below this
     * fraction of the second-best distance.
     */
    public double mMatchRatio = 0.7;
    /**
     * Lower Canny hysteresis threshold; the upper one is always twice this value.
     */
    public int mCannyThreshold = 100;
    /**
     * Tesseract page segmentation mode, applied again before every recognition.
     */
    public int mPageSegmentationMode = 6;
    /**
     * Set only after initOcr fully succeeds and cleared by release; recognizeText refuses to run
     * while it is false.
     */
    public boolean mTesseractInitialized = false;

    public ImageFinder(ScreenCapture screenCapture)
    {
        mScreen = screenCapture;
    }

    /**
     * Returns the top-left corner of the best template match in screen coordinates, or a
     * default-constructed Point when the best score is below mThreshold. With either corner null,
     * the whole screen is searched.
     */
    public Point findImage(Image template, Point topLeft, Point bottomRight, boolean rgbaColor,
                            boolean isTest) throws IllegalArgumentException
    {
        if (template == null || !template.isLoaded()) {
            Constants.LogBuffer.append("findImg: " + getStr(StringRes.imageNotLoaded));
            throw new IllegalArgumentException();
        }
        Bitmap captured = captureRegion(topLeft, bottomRight);
        Mat screenMat = ImageConverter.toMat(captured, rgbaColor);
        Core.MinMaxLocResult resultLoc = matchTemplate(screenMat, template, rgbaColor);

        Point location = new Point();
        // maxLoc is where the correlation peaks, which is the top-left corner of the best-fitting
        // template placement.
        if (resultLoc.maxVal >= mThreshold)
        {
            org.opencv.core.Point beginPoint = resultLoc.maxLoc;
            org.opencv.core.Point endPoint = new org.opencv.core.Point(
                    beginPoint.x + template.getMat(rgbaColor).cols(),
                    beginPoint.y + template.getMat(rgbaColor).rows());

            // In test mode a white rectangle the size of the template is drawn over the match and
            // saved under the template's name.
            if (isTest) {
                Imgproc.rectangle(screenMat, beginPoint, endPoint,
                        new Scalar(255, 255, 255));
                saveDebugImage(screenMat, template.getName());
            }

            // The crop has its own coordinates, so they are shifted by topLeft; for example,
            // maxLoc (10,20) inside a crop starting at (100,200) yields (110,220).
            if (topLeft == null || bottomRight == null)
                location = new Point((int) resultLoc.maxLoc.x, (int) resultLoc.maxLoc.y);
            else
                location = new Point((int) resultLoc.maxLoc.x + topLeft.x, (int) resultLoc.maxLoc.y + topLeft.y);
        }
        screenMat.release();
        return location;
    }

    /**
     * Each region is a pair of points, [top-left, bottom-right], and only the first two points are
     * read. The result is in full-screen coordinates, because the whole screen is captured. A
     * default Point means no match reached mThreshold.
     */
    public Point findImageInRegions(Image template, Point[][] regions, boolean rgbaColor, boolean isTest)
            throws IllegalArgumentException
    {
        if (template == null || !template.isLoaded()) {
            Constants.LogBuffer.append("findImgExc: " + getStr(StringRes.imageNotLoaded));
            throw new IllegalArgumentException();
        }

        if (regions == null || regions.length == 0) {
            Constants.LogBuffer.append("findImgExc: " + getStr(StringRes.regionsEmpty));
            throw new IllegalArgumentException();
        }

        // The whole screen is captured and every region is painted solid black on a copy of that
        // bitmap (the capture's own frame stays as it was) before matching, so the template is
        // searched for on the capture with those rectangles blacked out.
        Bitmap maskedScreen = captureRegion(null, null).copy(Bitmap.Config.ARGB_8888, true);

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        Canvas canvas = new Canvas(maskedScreen);

        for (Point[] region : regions)
        {
            // Any invalid region aborts the whole search. Points must lie within 0..width-1 and
            // 0..height-1, and the first point must be strictly above and to the left of the
            // second; on a 1080-wide screen, x = 1080 is rejected.
            if (region.length < 2) {
                Constants.LogBuffer.append("findImgExc: " + getStr(StringRes.regionPointsMissing));
                throw new IllegalArgumentException();
            }
            if (region[0].x < 0 || region[0].y < 0 || region[1].x < 0 || region[1].y < 0 ||
                    region[0].x > DisplayHelper.getScreenWidth() - 1 || region[1].x > DisplayHelper.getScreenWidth() - 1 ||
                    region[0].y > DisplayHelper.getScreenHeight() - 1 || region[1].y > DisplayHelper.getScreenHeight() - 1 ||
                    region[0].x >= region[1].x || region[0].y >= region[1].y) {
                Constants.LogBuffer.append("findImgExc: " + getStr(StringRes.regionInvalid));
                throw new IllegalArgumentException();
            }

            canvas.drawRect(region[0].x, region[0].y, region[1].x, region[1].y, paint);
        }
        Mat screenMat = ImageConverter.toMat(maskedScreen, rgbaColor);
        Core.MinMaxLocResult resultLoc = matchTemplate(screenMat, template, rgbaColor);

        Point location = new Point();
        if (resultLoc.maxVal >= mThreshold)
        {
            org.opencv.core.Point beginPoint = resultLoc.maxLoc;
            org.opencv.core.Point endPoint = new org.opencv.core.Point(
                    beginPoint.x + template.getMat(rgbaColor).cols(),
                    beginPoint.y + template.getMat(rgbaColor).rows());

            if (isTest) {
                Imgproc.rectangle(screenMat, beginPoint, endPoint,
                        new Scalar(255, 255, 255));
                saveDebugImage(screenMat, template.getName());
            }

            // No offset is added here, since matching ran on the full-screen capture.
            location = new Point((int) resultLoc.maxLoc.x, (int) resultLoc.maxLoc.y);
        }
        screenMat.release();
        return location;
    }

    /**
     * Searches for the template even when it is scaled, rotated or skewed. SIFT keypoints of both
     * images are matched with FLANN, filtered by the ratio test and fitted with a RANSAC
     * homography. The result is where the template's own (0,0) corner lands in the scene. Colour
     * mats are always used, and a default Point means not found.
     */
    public Point findSimilarImage(Image template, Point topLeft, Point bottomRight, boolean isTest)
            throws IllegalArgumentException
    {
        if (template == null || !template.isLoaded())
        {
            Constants.LogBuffer.append("findSimilar: " + getStr(StringRes.imageNotLoaded));
            throw new IllegalArgumentException();
        }
        Mat scene = ImageConverter.toMat(captureRegion(topLeft, bottomRight), true);
        Mat object = template.getMat(true);

        MatOfKeyPoint objectKeyPoints = new MatOfKeyPoint();
        MatOfKeyPoint sceneKeyPoints = new MatOfKeyPoint();
        Mat objectDescriptors = new Mat();
        Mat sceneDescriptors = new Mat();
        if (objectDescriptors.type() != CvType.CV_32F)
            objectDescriptors.convertTo(objectDescriptors, CvType.CV_32F);
        if (sceneDescriptors.type() != CvType.CV_32F)
            sceneDescriptors.convertTo(sceneDescriptors, CvType.CV_32F);

        SIFT sift = SIFT.create();
        Mat mask1 = new Mat();
        Mat mask2 = new Mat();
        sift.detectAndCompute(object, mask1, objectKeyPoints, objectDescriptors);
        sift.detectAndCompute(scene, mask2, sceneKeyPoints, sceneDescriptors);
        sift.clear();
        mask1.release();
        mask2.release();

        Point location;
        // An image with no detectable keypoints yields empty descriptors, so nothing can be
        // matched and the default Point is returned.
        if (!objectDescriptors.empty() && !sceneDescriptors.empty())
        {
            DescriptorMatcher descriptorMatcher = DescriptorMatcher.create(DescriptorMatcher.FLANNBASED);
            List<MatOfDMatch> matches = new ArrayList<>();
            // Three nearest scene descriptors are requested for each template descriptor, though
            // only the first two are used in the ratio test.
            descriptorMatcher.knnMatch(objectDescriptors, sceneDescriptors, matches, 3);

            List<DMatch> good_matches = new ArrayList<>();
            for (int i = 0; i < matches.size(); i++)
            {
                // At least two neighbours are required for the ratio test to have a second-best
                // distance to compare against.
                if (matches.get(i).rows() > 1)
                {
                    DMatch[] arrayOfMatches = matches.get(i).toArray();
                    // Ratio test example with mMatchRatio 0.7: distances 100 and 160 keep the
                    // match (100 < 112), while 100 and 130 reject it (100 is not below 91).
                    if (arrayOfMatches[0].distance < mMatchRatio * arrayOfMatches[1].distance)
                        good_matches.add(arrayOfMatches[0]);
                }
            }
            // A homography has eight unknowns and needs at least four point pairs, so fewer good
            // matches count as not found.
            if (good_matches.size() < 4)
                location = new Point();
            else
            {
                MatOfDMatch matOfGoodMatches = new MatOfDMatch();
                matOfGoodMatches.fromList(good_matches);

                List<org.opencv.core.Point> obj_pt = new ArrayList<>();
                List<org.opencv.core.Point> scene_pt = new ArrayList<>();
                List<KeyPoint> objKeypointlist = objectKeyPoints.toList();
                List<KeyPoint> scnKeypointlist = sceneKeyPoints.toList();

                for (int i = 0; i < good_matches.size(); i++) {
                    // queryIdx indexes the template keypoints, which were the first argument to
                    // knnMatch, and trainIdx indexes the scene keypoints.
                    obj_pt.add(objKeypointlist.get(good_matches.get(i).queryIdx).pt);
                    scene_pt.add(scnKeypointlist.get(good_matches.get(i).trainIdx).pt);
                }
                MatOfPoint2f objMatOfPoint2f = new MatOfPoint2f();
                MatOfPoint2f scnMatOfPoint2f = new MatOfPoint2f();
                objMatOfPoint2f.fromList(obj_pt);
                scnMatOfPoint2f.fromList(scene_pt);

                // RANSAC drops pairs whose reprojection error exceeds 5 pixels; an empty matrix
                // means no model could be fitted.
                Mat h = Calib3d.findHomography(objMatOfPoint2f, scnMatOfPoint2f, Calib3d.RANSAC, 5.0);

                // A 4x1 two-channel float matrix holds the template's corners in clockwise order
                // from top-left: (0,0), (w,0), (w,h), (0,h), so objData has eight floats.
                Mat objMat=new Mat(4,1, CvType.CV_32FC2);
                Mat scnMat=new Mat();

                float[] objData=new float[(int)(objMat.total() * objMat.channels())];
                objMat.get(0,0,objData);

                objData[0] = 0.0f;
                objData[1] = 0.0f;
                objData[2] = object.cols();
                objData[3] = 0.0f;
                objData[4] = object.cols();
                objData[5] = object.rows();
                objData[6] = 0.0f;
                objData[7] = object.rows();

                objMat.put(0, 0, objData);
                if (h.empty())
                    location = new Point();
                else
                {
                    // Maps the four template corners into the scene. The projected shape need not
                    // be an axis-aligned rectangle, and only the first corner is reported.
                    Core.perspectiveTransform(objMat,scnMat, h);

                    float[] scnData=new float[(int)(scnMat.total() * scnMat.channels())];
                    scnMat.get(0,0,scnData);

                    if (topLeft == null || bottomRight == null)
                        location = new Point((int) scnData[0], (int) scnData[1]);
                    else
                        location = new Point((int) scnData[0] + topLeft.x, (int) scnData[1] + topLeft.y);

                    // The test image places template and scene side by side with lines between the
                    // kept matches; keypoints without a match are not drawn.
                    if (isTest) {
                        Mat matches_img = new Mat();
                        Features2d.drawMatches(object, objectKeyPoints, scene, sceneKeyPoints, matOfGoodMatches, matches_img,
                                Scalar.all(-1), Scalar.all(-1), new MatOfByte(), Features2d.DrawMatchesFlags_NOT_DRAW_SINGLE_POINTS);
                        saveDebugImage(matches_img, template.getName());
                        matches_img.release();
                    }
                }

                matOfGoodMatches.release();
                objMatOfPoint2f.release();
                scnMatOfPoint2f.release();
                h.release();
                objMat.release();
                scnMat.release();
            }
            descriptorMatcher.clear();
            for (int i = 0; i < matches.size(); i++)
                matches.get(i).release();
        }
        else
            location = new Point();

        scene.release();
        object.release();
        objectKeyPoints.release();
        sceneKeyPoints.release();
        objectDescriptors.release();
        sceneDescriptors.release();

        return location;
    }

    /**
     * Frees the native Tesseract resources and clears the flag, so initOcr must run again before
     * the next OCR call.
     */
    public void release()
    {
        mTessBaseAPI.recycle();
        mTesseractInitialized = false;
    }

    /**
     * Needs a running capture and non-negative coordinates. The upper bounds are not checked here
     * but left to mScreen.getPixel.
     */
    public int getColor(int x, int y) throws IllegalArgumentException
    {
        if (!mScreen.isRunning()) {
            Constants.LogBuffer.append("getColor: " + getStr(StringRes.captureNotRunning));
            throw new IllegalArgumentException();
        }
        if (x < 0 || y < 0) {
            Constants.LogBuffer.append("getColor: " + getStr(StringRes.coordinatesNegative));
            throw new IllegalArgumentException();
        }
        return -1 * mScreen.getPixel(x, y);
    }

    /**
     * Blurs the captured region, finds Canny edges and counts the contours traced from them.
     * RETR_TREE keeps nested contours too, so holes inside shapes add to the count. The fixed
     * random seed makes the debug colours the same on every run.
     */
    public int countContours(Point topLeft, Point bottomRight, boolean isTest)
    {
        Random rng = new Random(12345);
        Mat src_gray = ImageConverter.toMat(captureRegion(topLeft, bottomRight), true);
        Mat canny_output = new Mat();
        List<MatOfPoint> contours = new ArrayList<>();
        Mat hierarchy = new Mat();

        // A 3x3 box blur, done in place, suppresses pixel noise that would otherwise create many
        // tiny edge fragments.
        Imgproc.blur( src_gray, src_gray, new Size(3,3) );
        // With mCannyThreshold 100, gradients above 200 are always edges, and those between 100
        // and 200 are kept only when connected to such an edge.
        Imgproc.Canny(src_gray, canny_output, mCannyThreshold, mCannyThreshold * 2);
        Imgproc.findContours(canny_output, contours, hierarchy, Imgproc.RETR_TREE, Imgproc.CHAIN_APPROX_SIMPLE);

        // Each contour is drawn 2 pixels thick with 8-connected lines on a black 3-channel canvas
        // the size of the edge map.
        if (isTest && !contours.isEmpty()) {
            Mat drawing = Mat.zeros( canny_output.size(), CvType.CV_8UC3 );
            for( int i = 0; i < contours.size(); i++) {
                Scalar color = new Scalar( rng.nextInt(256), rng.nextInt(256), rng.nextInt(256));
                Imgproc.drawContours( drawing, contours, i, color, 2, 8, hierarchy, 0, new org.opencv.core.Point() );
            }
            saveDebugImage(drawing, "testGetContoursCount");
            drawing.release();
        }
        src_gray.release();
        canny_output.release();
        for (int i = 0; i < contours.size(); i++)
            contours.get(i).release();
        hierarchy.release();

        // The list still holds its entries after their native memory is released, so its size
        // remains the count.
        return contours.size();
    }

    /**
     * With either corner null, the latest full frame is returned. Otherwise both corners must lie
     * within 0..width and 0..height inclusive, and bottomRight must be strictly greater on both
     * axes; for example, (0,0) to (width,height) is accepted.
     */
    public final Bitmap captureRegion(Point topLeft, Point bottomRight) throws IllegalArgumentException
    {
        if (!mScreen.isRunning()) {
            Constants.LogBuffer.append(getStr(StringRes.captureNotRunning));
            throw new IllegalArgumentException();
        }

        Bitmap capturedBitmap;
        if (topLeft == null || bottomRight == null)
            capturedBitmap = mScreen.getLatestBitmap();
        else {
            if (topLeft.x < 0 || bottomRight.x < 0 || topLeft.y < 0 || bottomRight.y < 0 ||
                    topLeft.x > DisplayHelper.getScreenWidth() || topLeft.y > DisplayHelper.getScreenHeight() ||
                    bottomRight.x > DisplayHelper.getScreenWidth() || bottomRight.y > DisplayHelper.getScreenHeight()) {
                Constants.LogBuffer.append(getStr(StringRes.regionOutOfScreen));
                throw new IllegalArgumentException();
            }
            if (bottomRight.x <= topLeft.x || bottomRight.y <= topLeft.y) {
                Constants.LogBuffer.append(getStr(StringRes.regionOrderInvalid));
                throw new IllegalArgumentException();
            }
            capturedBitmap = mScreen.cropRegion(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y);
        }
        return capturedBitmap;
    }

    /**
     * Resolves a string resource through the application context; it is used to build the log
     * messages.
     */
    public final String getStr(int strId) { return App.getAppContext().getString(strId); }

    /**
     * Runs OCR on the whole screen or a crop and returns the raw recognized text. The segmentation
     * mode is set on every call, so a setPageSegMode change applies from the next call.
     */
    public String recognizeText(Point topLeft, Point bottomRight) throws IllegalArgumentException
    {
        if (!mTesseractInitialized) {
            Constants.LogBuffer.append("The Tesseract was not initialized");
            throw new IllegalArgumentException();
        }
        Bitmap capturedBitmap = captureRegion(topLeft, bottomRight);
        mTessBaseAPI.setPageSegMode(mPageSegmentationMode);
        mTessBaseAPI.setImage(capturedBitmap);
        final String RESULT_TEXT = mTessBaseAPI.getUTF8Text();

        // Clearing drops the image and the recognition results while keeping the loaded languages,
        // ready for the next call.
        mTessBaseAPI.clear();
        return RESULT_TEXT;
    }

    /**
     * Compares the entire recognized string to text exactly, so any extra or differing character
     * makes the result false.
     */
    public boolean hasText(String text, Point topLeft, Point bottomRight) throws IllegalArgumentException
    {
        if (text == null || text.isEmpty()) {
            Constants.LogBuffer.append("hasText: text can`t be empty");
            throw new IllegalArgumentException();
        }
        return recognizeText(topLeft, bottomRight).equals(text);
    }

    /**
     * Runs normalized correlation-coefficient matching and returns the lowest and highest scores
     * with their positions. The template must be strictly smaller than the source in both
     * dimensions; a 1080x2400 source and a 100x50 template give a 981x2351 score map.
     */
    public final Core.MinMaxLocResult matchTemplate(Mat srcMat, Image templateImage, boolean rgbaColor)
                                                                throws IllegalArgumentException
    {
        if (templateImage == null) {
            Constants.LogBuffer.append(getStr(StringRes.imageNull));
            throw new IllegalArgumentException();
        }
        Mat templateMat = templateImage.getMat(rgbaColor);
        if (srcMat.rows() <= templateMat.rows() || srcMat.cols() <= templateMat.cols()) {
            Constants.LogBuffer.append(getStr(StringRes.templateTooLarge));
            throw new IllegalArgumentException();
        }
        if (srcMat.rows() == 0 || srcMat.cols() == 0) {
            Constants.LogBuffer.append(getStr(StringRes.screenEmpty));
            throw new IllegalArgumentException();
        }
        if (templateMat.rows() == 0 || templateMat.cols() == 0) {
            Constants.LogBuffer.append(getStr(StringRes.templateEmpty));
            throw new IllegalArgumentException();
        }

        Mat result = new Mat();
        Imgproc.matchTemplate(srcMat, templateMat, result, Imgproc.TM_CCOEFF_NORMED);
        Core.MinMaxLocResult minMaxLoc = Core.minMaxLoc(result);
        result.release();
        return minMaxLoc;
    }

    public final void saveDebugImage(Mat testMat, String imageName)
    {
        // The bitmap takes the Mat's dimensions, so matToBitmap can fill it without resizing
        // before FileExplorer saves it under imageName.
        Bitmap screenshot = Bitmap.createBitmap(testMat.cols() , testMat.rows() , Bitmap.Config.RGB_565);
        Utils.matToBitmap(testMat, screenshot);
        new FileExplorer().saveDetectionImage(imageName, screenshot);
    }

    /**
     * Clamps to 40..250; for example, 20 becomes 40 and 300 becomes 250.
     */
    public void setCannyThreshold(int cannyThreshold)
    {
        if (cannyThreshold < 40)
            mCannyThreshold = 40;
        else
            mCannyThreshold = cannyThreshold <= 250 ? cannyThreshold : 250;
    }

    /**
     * Takes a percentage and stores a fraction clamped to 0.1..0.99; 85 becomes 0.85, 5 becomes
     * 0.1 and 150 becomes 0.99.
     */
    public void setThreshold(int threshold)
    {
        if (threshold < 10)
            mThreshold = 0.1;
        else
            mThreshold = threshold <= 99 ? threshold * 0.01 : 0.99;
    }

    /**
     * Languages are joined with '+', as in "eng+deu". Each one needs a matching .traineddata file
     * in a tessdata folder under the storage root. Tesseract receives that root, the parent of
     * tessdata, and uses the LSTM engine only. The initialized flag is set only once every check
     * has passed.
     */
    public void initOcr(String OcrLang) throws IllegalArgumentException
    {
        if (OcrLang == null || OcrLang.isEmpty()) {
            Constants.LogBuffer.append("setOCRLang: incorrect language name standard");
            throw new IllegalArgumentException();
        }
        FileExplorer explorer = new FileExplorer();
        String externalPath = explorer.getRootPath();
        if (externalPath.isEmpty()) {
            Constants.LogBuffer.append("downloadTessdata: can`t read storage");
            throw new IllegalArgumentException();
        }
        String tessdataPath = externalPath.concat("/tessdata");
        if (!explorer.ensureDirectory(tessdataPath)) {
            Constants.LogBuffer.append("setOCRLang: " + getStr(StringRes.tessdataDirError));
            throw new IllegalArgumentException();
        }
        // '+' is a regex metacharacter, so it is escaped in order to split on the literal
        // character.
        String[] langList = OcrLang.split("\\+");
        for (String _lang : langList) {
            if (!explorer.fileExists(tessdataPath + "/" + _lang + ".traineddata")) {
                Constants.LogBuffer.append("setOCRLang: " + getStr(StringRes.traineddataMissing) + _lang + ".traineddata");
                throw new IllegalArgumentException();
            }
        }
        if (!mTessBaseAPI.init(externalPath, OcrLang, TessBaseAPI.OEM_LSTM_ONLY)) {
            Constants.LogBuffer.append("setOCRLang: " + getStr(StringRes.tesseractInitError));
            throw new IllegalArgumentException();
        }
        mTesseractInitialized = true;
    }

    public void setPageSegMode(int segMode) { mPageSegmentationMode = segMode; }

    /**
     * Takes a percentage and stores a fraction clamped to 0.1..0.8; 75 becomes 0.75 and 95 becomes
     * 0.8.
     */
    public void setMatchRatio(int matchRatio)
    {
        if (matchRatio < 10)
            mMatchRatio = 0.1;
        else
            mMatchRatio = matchRatio <= 80 ? matchRatio * 0.01 : 0.8;
    }

    /**
     * Capture is paused before the mode is checked, so an invalid value throws with capture left
     * paused. 0, 1 and 2 restart capture at economy, normal or maximum priority.
     */
    public void setPerformanceMode(int performance) throws IllegalArgumentException
    {
        mScreen.pauseCapture();

        switch (performance)
        {
            case 0:
                mScreen.startCapture(ScreenCapture.CapturePriority.ECONOMY);
                break;
            case 1:
                mScreen.startCapture(ScreenCapture.CapturePriority.NORMAL);
                break;
            case 2:
                mScreen.startCapture(ScreenCapture.CapturePriority.MAX_PRODUCTIVITY);
                break;
            default:
                Constants.LogBuffer.append(getStr(StringRes.performanceModeInvalid));
                throw new IllegalArgumentException();
        }
    }

    public void stopCapture() { mScreen.pauseCapture(); }

    /**
     * Returns the latest full frame from the capture without cropping it or saving it.
     */
    public Bitmap takeBitmap() throws IllegalArgumentException
    {
        if (!mScreen.isRunning()) {
            Constants.LogBuffer.append("takeBitmap: " + getStr(StringRes.captureNotRunning));
            throw new IllegalArgumentException();
        }
        return mScreen.getLatestBitmap();
    }

    /**
     * Saves the latest full frame under pictureName through FileExplorer and returns that same
     * bitmap.
     */
    public Bitmap takeScreenshot(String pictureName) throws IllegalArgumentException
    {
        if (pictureName == null || pictureName.isEmpty()) {
            Constants.LogBuffer.append("takeScreenshot: " + getStr(StringRes.screenshotNameEmpty));
            throw new IllegalArgumentException();
        }
        if (!mScreen.isRunning()) {
            Constants.LogBuffer.append("takeScreenshot: " + getStr(StringRes.captureNotRunning));
            throw new IllegalArgumentException();
        }

        Bitmap latestBitmap = mScreen.getLatestBitmap();
        FileExplorer explorer = new FileExplorer();
        explorer.saveScreenshot(pictureName, latestBitmap);
        return latestBitmap;
    }
}
