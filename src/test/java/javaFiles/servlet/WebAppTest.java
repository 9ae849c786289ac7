/*
 * Starts the web application in an embedded Jetty once for the class and drives its servlets over
 * HTTP as a browser would, with url-encoded posts to FormGenerator, DataExtractor and DataReader
 * and multipart uploads to FileDataReader. One exam, EXAM, is turned into CSV or TSV bytes or into
 * XLSX or XLS workbooks, and each analysis page must show the first question's evaluation and the
 * alpha. read asserts status 200 before returning the body, so tests expecting an error read the
 * response code directly. fields and a hidden-input pattern pull form values out of the returned
 * HTML.
 */
package javaFiles.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web application served by an embedded Jetty, posted to as a browser does
 */
public class WebAppTest {

    /**
     * Separates the multipart parts; it must not occur inside any part's content.
     */
    private static final String BOUNDARY = "----examBoundary";
    // The first row holds the maximum points, each next row one student's points
    private static final double[][] EXAM = {{3, 4}, {0, 1}, {3, 1}, {3, 4}};
    // Evaluation of the first question: max points 3, max 3, min 0, sum 6, average 2, median 3, Q1 0, Q3 3, mode 3
    private static final String FIRST_QUESTION = "[3.0,3.0,0.0,6.0,2.0,3.0,0.0,3.0,3.0,";
    // Cronbach's alpha: 2 * (1 - (2 + 2) / 6), variances 2 and 2, variance of the sums 1, 4, 7 is 6
    private static final String ALPHA = "Cronbach's alpha: 0.666666";

    /**
     * Set by start and shared by every test; base is the root URL the servlet paths are appended
     * to.
     */
    private static Server server;
    private static String base;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from the connector once
        // the server runs.
        server = new Server(0);
        // Adding annotation scanning before the jetty-web.xml step lets Jetty find servlets
        // declared by annotations.
        Configuration.ClassList.setServerDefault(server).addBefore(
                "org.eclipse.jetty.webapp.JettyWebXmlConfiguration", AnnotationConfiguration.class.getName());
        WebAppContext context = new WebAppContext("src/main/webapp", "/");
        // The web application loads the compiled main classes from target/classes, so these must
        // be built before the test runs.
        context.setExtraClasspath("target/classes");
        // Limits scanning of the container's jars to those matching the JSTL pattern, so the JSTL
        // tag libraries used by the pages are found.
        context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/[^/]*jstl.*\\.jar$");
        server.setHandler(context);
        server.start();
        base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/";
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    @Test
    public void startPageHasBothForms() throws IOException {
        String page = read((HttpURLConnection) new URL(base).openConnection());
        assertTrue(page.contains("action=\"FormGenerator\""));
        assertTrue(page.contains("name=\"questions\"") && page.contains("name=\"students\""));
        assertTrue(page.contains("action=\"FileDataReader\" method=\"post\" enctype=\"multipart/form-data\""));
        assertTrue(page.contains("name=\"file\"") && page.contains("name=\"sheet\"") && page.contains("name=\"formatCsv\""));
    }

    @Test
    public void uploadOfAnotherKindIsRefused() throws IOException {
        // A .txt file is refused with status 500, checked directly because read would fail on
        // anything but 200.
        assertEquals(500, upload("exam.txt", csv(","), ",", "1").getResponseCode());
    }

    @Test
    public void formGeneratorGivesAnEmptyForm() throws IOException {
        // Two questions and three students give two empty max fields and six empty answer fields
        // named by student, then question.
        String page = read(post("FormGenerator", "questions", "2", "students", "3", "lang", "en"));
        assertTrue(page.contains("action=\"DataReader\""));
        assertEquals("[max0=, max1=, answer0,0=, answer0,1=, answer1,0=, answer1,1=, answer2,0=, answer2,1=]",
                fields(page));
    }

    @Test
    public void dataExtractorFillsTheFormWithoutTheMaximumRow() throws IOException {
        // The first answer row repeats the maxima and is dropped, so the remaining two rows fill
        // students 0 and 1, written as doubles.
        String page = read(post("DataExtractor", "examName", "T", "numberOfQuestions", "2", "numberOfStudents", "2",
                "maxValues", "[3.0, 5.0]", "answers", "[[3, 5], [1, 4], [2, 0]]", "lang", "en"));
        assertTrue(page.contains("name=\"examName\" value=\"T\""));
        assertEquals("[max0=3.0, max1=5.0, answer0,0=1.0, answer0,1=4.0, answer1,0=2.0, answer1,1=0.0]", fields(page));
    }

    @Test
    public void enteredDataIsAnalysed() throws IOException {
        // Enters EXAM field by field: maxima 3 and 4 and three students.
        assertAnalysed(read(post("DataReader", "examName", "Entered", "numberOfQuestions", "2",
                "numberOfStudents", "3", "max0", "3", "max1", "4", "answer0,0", "0", "answer0,1", "1",
                "answer1,0", "3", "answer1,1", "1", "answer2,0", "3", "answer2,1", "4", "lang", "en")));
    }

    @Test
    public void uploadedFilesAreAnalysed() throws IOException {
        // The same exam in four formats; "tab" selects the tab separator, and workbooks use sheet
        // 2 because their first sheet is empty.
        assertAnalysed(read(upload("exam.csv", csv(","), ",", "1")));
        assertAnalysed(read(upload("exam.tsv", csv("\t"), "tab", "1")));
        assertAnalysed(read(upload("exam.xlsx", workbook(new XSSFWorkbook(), EXAM), ",", "2")));
        assertAnalysed(read(upload("exam.xls", workbook(new HSSFWorkbook(), EXAM), ",", "2")));
        // a missing maximum is an empty field, as in a CSV file, and the next question keeps its own
        double[][] gap = {{3, Double.NaN, 4}, {1, 2, 3}};
        // The first row lacks its middle cell, so the upload is expected to fail with status 500.
        assertEquals(500, upload("gap.xlsx", workbook(new XSSFWorkbook(), gap), ",", "2").getResponseCode());
        assertEquals(500, upload("gap.xls", workbook(new HSSFWorkbook(), gap), ",", "2").getResponseCode());
    }

    @Test
    public void editDataLeadsBackToTheFilledForm() throws IOException {
        // The result page holds a form posting hidden fields to DataExtractor; the pattern
        // collects their names and values after that form's start and posts them back.
        String result = read(upload("exam.csv", csv(","), ",", "1"));
        List<String> form = new ArrayList<>();
        Matcher m = Pattern.compile("<input type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\">").matcher(
                result.substring(result.indexOf("action=\"DataExtractor\"")));
        while (m.find()) {
            form.add(m.group(1));
            form.add(m.group(2));
        }
        String page = read(post("DataExtractor", form.toArray(new String[0])));
        // The uploaded file's name becomes the exam name.
        assertTrue(page.contains("name=\"examName\" value=\"exam.csv\""));
        assertEquals("[max0=3.0, max1=4.0, answer0,0=0.0, answer0,1=1.0, answer1,0=3.0, answer1,1=1.0, "
                + "answer2,0=3.0, answer2,1=4.0]", fields(page));
    }

    private static void assertAnalysed(String page) {
        // The page is the failure message, so a failing check shows the whole page.
        assertTrue(page, page.contains(FIRST_QUESTION));
        assertTrue(page, page.contains(ALPHA));
    }

    // The max points and answers of the entry form, name=value in the page's order
    private static String fields(String page) {
        List<String> fields = new ArrayList<>();
        // Group 1 is the whole field name, max or answer, and group 3 its value.
        Matcher m = Pattern.compile("name=\"((max|answer)[^\"]*)\" value=\"([^\"]*)\"").matcher(page);
        while (m.find()) {
            fields.add(m.group(1) + "=" + m.group(3));
        }
        return fields.toString();
    }

    private static byte[] csv(String separator) {
        StringBuilder s = new StringBuilder();
        for (double[] row : EXAM) {
            // Only the first two columns are written, cast to int so the file holds 3 rather than
            // 3.0, with CRLF line ends.
            s.append((int) row[0]).append(separator).append((int) row[1]).append("\r\n");
        }
        return s.toString().getBytes(StandardCharsets.UTF_8);
    }

    // A workbook whose second sheet holds the exam, the first maximum as a formula, NaN as a missing cell
    private static byte[] workbook(Workbook wb, double[]... exam) throws IOException {
        // The empty first sheet makes the chosen sheet number matter.
        wb.createSheet("empty");
        Sheet sheet = wb.createSheet("exam");
        for (int j = 0; j < exam.length; j++) {
            Row row = sheet.createRow(j);
            for (int i = 0; i < exam[j].length; i++) {
                // NaN leaves no cell at all, which a reader sees as an empty field.
                if (!Double.isNaN(exam[j][i])) {
                    row.createCell(i).setCellValue(exam[j][i]);
                }
            }
        }
        // The first maximum becomes the formula 1+2, and evaluateAll stores its result 3 in the
        // file, so it reads as the same maximum.
        sheet.getRow(0).getCell(0).setCellFormula("1+2");
        wb.getCreationHelper().createFormulaEvaluator().evaluateAll();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wb.write(out);
        return out.toByteArray();
    }

    private static HttpURLConnection post(String path, String... nameValues) throws IOException {
        StringBuilder body = new StringBuilder();
        // Arguments come in name and value pairs; an odd count makes the last name's value index
        // run past the array.
        for (int i = 0; i < nameValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(URLEncoder.encode(nameValues[i], "UTF-8"))
                    .append('=').append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
        }
        return send(path, "application/x-www-form-urlencoded", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static HttpURLConnection upload(String fileName, byte[] content, String formatCsv, String sheet)
            throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The file comes last, after the lang, sheet and formatCsv fields.
        String fields = "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"lang\"\r\n\r\nen\r\n"
                + "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"sheet\"\r\n\r\n" + sheet + "\r\n"
                + "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"formatCsv\"\r\n\r\n" + formatCsv + "\r\n"
                + "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n";
        body.write(fields.getBytes(StandardCharsets.UTF_8));
        body.write(content);
        // The leading CRLF ends the file content, and the boundary with a trailing "--" closes the
        // body.
        body.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return send("FileDataReader", "multipart/form-data; boundary=" + BOUNDARY, body.toByteArray());
    }

    private static HttpURLConnection send(String path, String contentType, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        // The exchange completes when the caller asks for the response code or body.
        connection.getOutputStream().write(body);
        return connection;
    }

    private static String read(HttpURLConnection connection) throws IOException {
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The delimiter \A matches only at the start of input, so the whole body is one token;
            // an empty body gives "".
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
