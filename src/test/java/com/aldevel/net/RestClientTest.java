package com.aldevel.net;

import com.aldevel.AppTestCase;
import com.aldevel.data.ServerResponse;
import com.aldevel.data.Video;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.aldevel.stubs.Backend.first;
import static org.junit.Assert.assertEquals;

public class RestClientTest extends AppTestCase {

    @Test
    public void uploadedVideoComesBackAmongTheRecentOnes() throws Exception {
        ServerResponse uploaded = RestClient.getClient().uploadVideo("https://bucket/v.mp4", "Checkout run", TOKEN,
                null, "https://bucket/v.jpg", "slow", "folder1", "0", "android", "Pixel", "Google", "1.0",
                "15", "12", "2", "1080", "1920", Arrays.asList("Home", "Cart"), Arrays.asList("0", "7"))
                .execute().body();
        assertEquals(true, uploaded.isSucces());
        Map<String, List<String>> sent = backend.received(Urls.UPLOAD).get(0);
        assertEquals(Arrays.asList("Home", "Cart"), sent.get("screen[]"));
        assertEquals(Arrays.asList("0", "7"), sent.get("time[]"));

        List<Video> videos = RestClient.getClient().getRecentlyUploaded(TOKEN).execute().body().getVideos();
        assertEquals(1, videos.size());
        assertEquals("Checkout run", videos.get(0).getTitle());
        assertEquals("12", videos.get(0).getLength());
        assertEquals("https://bucket/v.mp4", videos.get(0).getVideo_url());
        assertEquals("slow", first(sent, "videoComment"));
    }
}
