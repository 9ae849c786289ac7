/*
 * Reads an uploaded spreadsheet or delimited text file from the "file" part, picks an Exam
 * constructor by the file extension, and forwards the Exam and its ExamString to result.jsp. Excel
 * uploads also pass the "sheet" parameter, while CSV and TSV uploads pass "formatCsv" instead.
 */
package javaFiles.servlet;

import java.io.IOException;
import java.io.InputStream;

import javaFiles.dto.Exam;
import javaFiles.dto.ExamString;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.annotation.MultipartConfig;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

import org.apache.xmlbeans.impl.piccolo.io.FileFormatException;

@MultipartConfig
public class FileDataReader extends HttpServlet {

    @Override
    public void init() throws ServletException {
        super.init();
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        Part filePart = request.getPart("file");
        String fileName = filePart.getSubmittedFileName();
        InputStream fileContent = filePart.getInputStream();
        String[] extension = fileName.split("\\.");
        Exam exam;
        // The extension is the text after the last dot, compared without regard to case, so
        // "marks.final.XLSX" takes this branch; the boolean argument is true for xlsx and false
        // for xls. A name with no dot, such as "marks", is its own last segment, so it matches no
        // branch and ends in FileFormatException.
        if ("xlsx".equalsIgnoreCase(extension[extension.length - 1])) {
            exam = new Exam(fileContent, fileName, true, request.getParameter("sheet"));
        } else if ("xls".equalsIgnoreCase(extension[extension.length - 1])) {
            exam = new Exam(fileContent, fileName, false, request.getParameter("sheet"));
        } else if ("csv".equalsIgnoreCase(extension[extension.length - 1]) || "tsv".equalsIgnoreCase(extension[extension.length - 1])) {
            exam = new Exam(fileContent, fileName, request.getParameter("formatCsv"));
        } else throw new FileFormatException();
        ExamString examString = new ExamString(exam);
        request.setAttribute("exam", exam);
        request.setAttribute("examString", examString);
        RequestDispatcher rd = getServletContext().getRequestDispatcher("/result.jsp?lang=" + request.getParameter("lang"));
        rd.forward(request, response);
    }
}
