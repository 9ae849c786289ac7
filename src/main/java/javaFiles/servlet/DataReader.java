/*
 * Collects a manually filled exam grid from request parameters into a table of strings, builds an
 * Exam and its ExamString from that table, and forwards both to result.jsp. Row 0 holds the
 * maximum points read from max0 up to maxN-1, and each later row holds one student's answers.
 */
package javaFiles.servlet;

import java.io.IOException;
import java.util.ArrayList;

import javaFiles.dto.Exam;
import javaFiles.dto.ExamString;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.annotation.MultipartConfig;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@MultipartConfig
public class DataReader extends HttpServlet {

    @Override
    public void init() throws ServletException {
        super.init();
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        ArrayList<ArrayList<String>> dataSource = new ArrayList<>();
        ArrayList<String> row = new ArrayList<>();
        int numberOfQuestions = Integer.parseInt(request.getParameter("numberOfQuestions"));
        int numberOfStudents = Integer.parseInt(request.getParameter("numberOfStudents"));
        String examName = request.getParameter("examName");
        for (int i = 0; i < numberOfQuestions; i++) {
            row.add(request.getParameter("max" + i));
        }
        dataSource.add(row);
        for (int j = 0; j < numberOfStudents; j++) {
            row = new ArrayList<>();
            for (int i = 0; i < numberOfQuestions; i++) {
                // Parameter names join the student and question indexes with a comma, so student
                // 2, question 0 is read from "answer2,0"; a field that was not sent adds a null
                // entry.
                row.add(request.getParameter("answer" + j + "," + i));
            }
            dataSource.add(row);
        }
        // The table passed here has numberOfStudents + 1 rows of numberOfQuestions cells each.
        Exam exam = new Exam(dataSource, examName);
        ExamString examString = new ExamString(exam);
        request.setAttribute("exam", exam);
        request.setAttribute("examString", examString);
        RequestDispatcher rd = getServletContext().getRequestDispatcher("/result.jsp?lang=" + request.getParameter("lang"));
        rd.forward(request, response);
    }
}
