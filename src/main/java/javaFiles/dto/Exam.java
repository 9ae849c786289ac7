/*
 * Turns a table of exam scores into per-question statistics. Each constructor gets the table as
 * rows of string cells: from delimited text, from one Excel sheet flattened to tab-separated text,
 * or from a list passed in directly. The first row holds each question's maximum points, and every
 * later row holds one student's scores. The constructors set both counts and allocate data and
 * spearmans before calling doTheMath, because it writes into them. doTheMath parses every cell as
 * a double, builds one Question per column with its statistics, and fills the Spearman matrix and
 * Cronbach's alpha.
 */
package javaFiles.dto;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Scanner;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Exam.java
 * <p>
 * Excel and CSV file parser
 */
public class Exam {
    // The name of the exam
    private final String examName;
    // The number of columns which equals the number of questions
    private final int numberOfQuestions;
    // The number of rows which equals a student
    private final int numberOfStudents;
    // Numeric data
    private final double[][] data;
    // The maximum points for each question
    private final ArrayList<Double> maxPoints;
    // The math and statistics on the data
    private final ArrayList<Question> questions;
    // Array of correlation coefficients
    // for [number of questions] * [number of questions]
    private final double[][] spearmans;
    // Cronbach Alpha coefficient
    private double cAlpha;

    // The parsed cells
    private final ArrayList<ArrayList<String>> dataString;

    /**
     * CSV constructor
     */
    public Exam(InputStream fileContent, String examName, String formatCsv) {

        // The word "tab" stands for a tab character. Any other value goes to String.split
        // unchanged, which reads it as a regular expression, so a separator such as "|" or "."
        // would not match literally.
        if ("tab".equals(formatCsv)) {
            dataString = separateCells(convertStreamToString(fileContent), "\t");
        } else {
            dataString = separateCells(convertStreamToString(fileContent), formatCsv);
        }

        this.examName = examName;

        // The first (max-points) row sets the question count, and that row is not counted as a
        // student. Four lines of text give three students.
        this.numberOfQuestions = dataString.get(0).size();
        this.numberOfStudents = dataString.size() - 1;

        maxPoints = new ArrayList<>();
        questions = new ArrayList<>();

        data = new double[numberOfStudents][numberOfQuestions];
        spearmans = new double[numberOfQuestions][numberOfQuestions];

        doTheMath(dataString);
    }

    /**
     * Excel constructor
     */
    public Exam(InputStream fileContent, String examName, boolean isXlsX, String sheet) throws IOException {

        // The caller numbers sheets from 1, but getSheetAt counts from 0, hence the minus one. A
        // non-numeric value throws NumberFormatException.
        int sheetI = Integer.parseInt(sheet);

        // XSSF reads the .xlsx format and HSSF reads the older .xls format. Both yield
        // tab-separated text, so the rest of the path matches the CSV tab case.
        if (isXlsX == true) {
            dataString = separateCells(convertXlsxToString(fileContent, sheetI - 1), "\t");
        } else {
            dataString = separateCells(convertXlsToString(fileContent, sheetI - 1), "\t");
        }

        this.examName = examName;

        this.numberOfQuestions = dataString.get(0).size();
        this.numberOfStudents = dataString.size() - 1;

        maxPoints = new ArrayList<>();
        questions = new ArrayList<>();

        data = new double[numberOfStudents][numberOfQuestions];
        spearmans = new double[numberOfQuestions][numberOfQuestions];

        doTheMath(dataString);
    }

    /**
     * Skips all file parsing. The given list is kept as dataString itself and must have the same
     * layout: the max-points row first, then one row per student.
     */
    public Exam(ArrayList<ArrayList<String>> dataSource, String examName) {
        this.dataString = dataSource;
        this.examName = examName;
        this.numberOfQuestions = dataSource.get(0).size();
        this.numberOfStudents = dataSource.size() - 1;

        maxPoints = new ArrayList<>();
        this.questions = new ArrayList<>();

        data = new double[numberOfStudents][numberOfQuestions];
        spearmans = new double[numberOfQuestions][numberOfQuestions];

        doTheMath(dataSource);
    }

    // Converting the file to a string
    private String convertXlsxToString(InputStream fileContent, int sheet) throws IOException {

        // Builds the sheet as text, with rows joined by newlines and cells by tabs, so that
        // separateCells can split it back.
        String fileString = "";
        boolean isFirstCell = true;

        XSSFWorkbook wb = new XSSFWorkbook(fileContent);
        XSSFSheet sh = wb.getSheetAt(sheet);

        Iterator<Row> rowIterator = sh.iterator();

        while (rowIterator.hasNext()) {
            // A newline is added only once some text exists, so leading rows that write nothing
            // leave no empty line at the top.
            if (!fileString.equals("")) {
                fileString = fileString + "\n";
                isFirstCell = true;
            }

            Row row = rowIterator.next();

            Iterator<Cell> cellIterator = row.cellIterator();
            // Holds the column expected next. Because it starts at the row's first cell, empty
            // columns before that cell get no padding.
            int column = row.getFirstCellNum();

            while (cellIterator.hasNext()) {
                if (!isFirstCell) {
                    fileString = fileString + "\t";
                } else {
                    isFirstCell = false;
                }

                Cell cell = cellIterator.next();
                // A missing cell between two others keeps its (empty) column
                for (; column < cell.getColumnIndex(); column++) {
                    fileString = fileString + "\t";
                }
                column++;

                // Blank, boolean and error cells write nothing and leave an empty cell text, which
                // parseDouble later rejects. A numeric value is written in Java's double form, for
                // example 5 becomes "5.0".
                switch (cell.getCellType()) {
                    // A formula gives its calculated value
                    case Cell.CELL_TYPE_FORMULA:
                    case Cell.CELL_TYPE_NUMERIC:
                        fileString = fileString + cell.getNumericCellValue();
                        break;
                    case Cell.CELL_TYPE_STRING:
                        fileString = fileString + cell.getStringCellValue();
                        break;
                }
            }
        }
        return fileString;
    }

    /**
     * Same walk as convertXlsxToString, but over a workbook read by HSSF. The two must stay in
     * step so that both Excel formats give identical text.
     */
    private String convertXlsToString(InputStream fileContent, int sheet) throws IOException {

        String fileString = "";
        boolean isFirstCell = true;

        HSSFWorkbook wb = new HSSFWorkbook(fileContent);
        HSSFSheet sh = wb.getSheetAt(sheet);

        Iterator<Row> rowIterator = sh.iterator();

        while (rowIterator.hasNext()) {
            if (!fileString.equals("")) {
                fileString = fileString + "\n";
                isFirstCell = true;
            }

            Row row = rowIterator.next();

            Iterator<Cell> cellIterator = row.cellIterator();
            int column = row.getFirstCellNum();

            while (cellIterator.hasNext()) {
                if (!isFirstCell) {
                    fileString = fileString + "\t";
                } else {
                    isFirstCell = false;
                }

                Cell cell = cellIterator.next();
                // A missing cell between two others keeps its (empty) column
                for (; column < cell.getColumnIndex(); column++) {
                    fileString = fileString + "\t";
                }
                column++;

                switch (cell.getCellType()) {
                    // A formula gives its calculated value
                    case Cell.CELL_TYPE_FORMULA:
                    case Cell.CELL_TYPE_NUMERIC:
                        fileString = fileString + cell.getNumericCellValue();
                        break;
                    case Cell.CELL_TYPE_STRING:
                        fileString = fileString + cell.getStringCellValue();
                        break;
                }
            }
        }
        return fileString;
    }

    // Separating the cells
    private ArrayList<ArrayList<String>> separateCells(String fileString, String separator) {
        //Convert the string to a 2D dataList, each line separately
        ArrayList<ArrayList<String>> dataList = new ArrayList<>();
        // String.split drops trailing empty strings, so a final newline adds no row. A row ending
        // in separators, such as "1\t2\t", loses its last empty cell and becomes shorter than the
        // header row.
        String[] rows = fileString.split("\n");
        for (String row : rows) {
            String[] cells = row.split(separator);
            ArrayList<String> partList = new ArrayList<>();
            partList.addAll(Arrays.asList(cells));
            dataList.add(partList);
        }
        return dataList;
    }


    // Data processing
    private void doTheMath(ArrayList<ArrayList<String>> dataSource) {

        // Assigning the maximum possible value of each question
        for (int i = 0; i < numberOfQuestions; i++) {
            // Row 0 is read as the maximum points per question. A non-numeric header throws
            // NumberFormatException.
            maxPoints.add(Double.parseDouble(dataSource.get(0).get(i)));
        }

        // Assigning the values from each question to correspond to the students

        for (int i = 0; i < numberOfStudents; i++) {
            for (int j = 0; j < numberOfQuestions; j++) {
                // Student i is text row i + 1, past the header. A row with fewer cells than the
                // header row throws IndexOutOfBoundsException.
                data[i][j] = Double.parseDouble(dataSource.get(i + 1).get(j));
            }
        }

        //------//
        // Get QUESTIONS with their details
        for (int i = 0; i < numberOfQuestions; i++) {

            // Copy the question values into a helper array
            double[] qAnsValues = new double[numberOfStudents];

            for (int j = 0; j < qAnsValues.length; j++) {
                // Column i is parsed again from the text rather than read from data, giving one
                // score per student in row order.
                qAnsValues[j] = Double.parseDouble(dataSource.get(j + 1).get(i));
            }
            //------//

            questions.add(new Question(qAnsValues, getMaxPoints().get(i)));

            // Sorting is done in the Question class
            questions.get(i).setSumValue(Calculations.getQSum(questions.get(i).getSortedValues()));
            questions.get(i).setAvgValue(Calculations.getQAvg(questions.get(i).getSortedValues()));
            questions.get(i).setMedValue(Calculations.getQMed(questions.get(i).getSortedValues()));
            questions.get(i).setQ1Value(Calculations.getQ1(questions.get(i).getSortedValues()));
            questions.get(i).setQ3Value(Calculations.getQ3(questions.get(i).getSortedValues()));
            questions.get(i).setModValue(Calculations.getQModus(questions.get(i).getSortedValues()));
            questions.get(i).setVarValue(Calculations.getQVariance(questions.get(i).getSortedValues()));
            questions.get(i).setStdDevValue(Calculations.getQStandardDeviation(questions.get(i).getSortedValues()));
            // getQMax and getQMin take the last and first array elements, so they are correct only
            // on the ascending sorted values.
            questions.get(i).setMaxValue(Calculations.getQMax(questions.get(i).getSortedValues()));
            questions.get(i).setMinValue(Calculations.getQMin(questions.get(i).getSortedValues()));
            questions.get(i).setSkewnessValue(Calculations.getQSkewness(questions.get(i).getSortedValues()));
            questions.get(i).setKurtosisValue(Calculations.getQKurtosis(questions.get(i).getSortedValues()));
            questions.get(i).setDiffIndexValue(Calculations.getQDifficultyIndex(questions.get(i).getSortedValues(),
                    questions.get(i).getMaxPointsLimit()));
            // Difficulty value is "100 - Difficulty Index" so we can count it from diff.index
            questions.get(i).setDiffValue(Calculations.getQDifficultyValueFromIndex(questions.get(i).getDiffIndexValue()));
            // The discrimination index splits students at the rounded average, so a score equal to
            // the average counts in the better group.
            questions.get(i).setDiscIndexValue(Calculations.getQDiscriminationIndex(questions.get(i).getSortedValues()));

            /* Get Spearman's coefficient */
            // Filling the symmetric 2D matrix

            ArrayList<Spearman> spearmanList = Calculations.getSpearmansCorrelationCoefficient(questions);

            // Each pass of the outer loop recomputes every pair among the questions added so far.
            // Only the final pass covers all questions, and alpha is likewise overwritten on each
            // pass. Question numbers are 1-based, hence the minus one, and both cells are set so
            // the matrix stays symmetric.
            for (Spearman s : spearmanList) {
                spearmans[s.getFirstQuestion() - 1][s.getSecondQuestion() - 1] = s.getSpearman();
                spearmans[s.getSecondQuestion() - 1][s.getFirstQuestion() - 1] = s.getSpearman();
            }

            // The diagonal is marked with -1
            for (int j = 0; j < spearmans.length; j++) {
                // A question paired with itself is never computed, so the diagonal holds -1
                // instead of a coefficient.
                spearmans[j][j] = -1;
            }

            // Get the overall reliability
            cAlpha = Calculations.getCronbachsAlpha(questions, Calculations.getStudentSums(questions));

            // Set histogram and empiric
            questions.get(i).setHistogram(Calculations.getHistogram(questions.get(i)));
            // getEmpiric sorts this question's answers by value in place and then sorts them back
            // by student number, so the student order holds afterwards.
            questions.get(i).setEmpiric(Calculations.getEmpiric(questions.get(i)));
        }
    }

    public int getNumberOfQuestions() {
        return numberOfQuestions;
    }

    public int getNumberOfStudents() {
        return numberOfStudents;
    }

    public ArrayList<Double> getMaxPoints() {
        return maxPoints;
    }

    public String getExamName() {
        return examName;
    }

    public ArrayList<Question> getQuestions() {
        return questions;
    }

    public double getcAlpha() {
        return cAlpha;
    }

    /**
     * Returns the internal array itself, so a caller's writes change this exam's data.
     */
    public double[][] getData() {

        return data;
    }

    /**
     * The student index counts from 0 and excludes the header row; both indices must be within the
     * counts.
     */
    public double getDataAt(int student, int question) {
        return data[student][question];
    }

    public double[][] getSpearmans() {
        return spearmans;
    }

    /**
     * Gives the nested-list text form, such as "[[10, 5], [7, 3]]", not the original file text.
     */
    public String getDataString() {

        return dataString.toString();
    }

    /**
     * The delimiter "\A" matches only at the start of input, so next() returns the whole stream,
     * decoded as UTF-8, as one token. An empty stream gives "".
     */
    private String convertStreamToString(InputStream is) {
        @SuppressWarnings("resource")
        Scanner s = new Scanner(is, "UTF-8").useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
}
